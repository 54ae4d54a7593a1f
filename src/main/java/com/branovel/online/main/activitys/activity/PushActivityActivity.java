/*
 * Collects the fields of a new activity, checks that none is empty, and posts them to the server
 * under the current user's id. onCreate reads the user id, finds the views, then wires the
 * listeners. The radio group keeps activityType in step with the checked category, and the two
 * time labels are filled through a date dialog followed by a time dialog. The create button
 * gathers all inputs and hands them to pushActivity. A success response closes the screen, while a
 * failure keeps it open with the entered values so the user can retry.
 */
package com.branovel.online.main.activitys.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.branovel.online.DemoApplication;
import com.branovel.online.R;
import com.branovel.online.main.thirdLogin.qqapi.Util;
import com.branovel.online.main.utils.OKHttpUtils;
import com.branovel.online.main.utils.Param;
import com.branovel.online.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PushActivityActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = PushActivityActivity.class.getSimpleName();
    private ImageView iv_back;
    private ImageView iv_camera;
    private TextView tv_title;
    private RelativeLayout titleBar;
    private JSONObject userJson;
    private Button btn_create_activity;
    private RadioGroup rbg_rb_group;
    /**
     * Category code sent as activityType. It starts at "1", so a submit without touching the radio
     * group still sends a category.
     */
    private String activityType = "1";
    private EditText edt_activity_theme;
    private EditText edt_activity_place;
    private EditText edt_activity_desc;
    private EditText edt_activity_join_pay;
    private EditText edt_activity_join_setting;
    private EditText edt_activity_join_members;
    private ImageView iv_activity_cover;
    private TextView tv_activity_starttime;
    private TextView tv_activity_endtime;
    //发布活动所需参数
    private String userId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData must run first, and initView must come before initData and setListener, which
        // use the view fields.
        setContentView(R.layout.activity_push_activity);

        getData();
        initView();
        initData();
        setListener();

    }

    private void getData() {
        // getUserJson must return a non-null object here, or reading userId throws and the screen
        // fails to open. userId is left null if the JSON has no "userId" entry.
        userJson = DemoApplication.getInstance().getUserJson();
        userId = userJson.getString("userId");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        btn_create_activity.setOnClickListener(this);

        iv_activity_cover.setOnClickListener(this);
        tv_activity_starttime.setOnClickListener(this);
        tv_activity_endtime.setOnClickListener(this);
        // The listener fires only when the checked button changes. Any id outside the five known
        // buttons, such as the -1 reported when the group is cleared, falls back to "1".
        rbg_rb_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_type1:
                        activityType = "1";
                        break;
                    case R.id.rb_type2:
                        activityType = "2";
                        break;
                    case R.id.rb_type3:
                        activityType = "3";
                        break;
                    case R.id.rb_type4:
                        activityType = "4";
                        break;
                    case R.id.rb_type5:
                        activityType = "5";
                        break;
                    default:
                        activityType = "1";
                        break;

                }
            }
        });
    }

    private void initData() {
        tv_title.setText("发起活动");
        // The shared title bar's camera icon is hidden because it has no role here; a click on it
        // would reach onClick but match no case.
        iv_camera.setVisibility(View.GONE);
    }

    private void initView() {
        iv_back=(ImageView) findViewById(R.id.iv_back);
        iv_camera=(ImageView) findViewById(R.id.iv_camera);
        tv_title=(TextView) findViewById(R.id.tv_title);

        titleBar = (RelativeLayout) findViewById(R.id.title);

        btn_create_activity = (Button) findViewById(R.id.btn_create_activity);

        rbg_rb_group = (RadioGroup) findViewById(R.id.rbg_rb_group);

        edt_activity_theme = (EditText) findViewById(R.id.edt_activity_theme);
        edt_activity_place = (EditText) findViewById(R.id.edt_activity_place);
        edt_activity_desc = (EditText) findViewById(R.id.edt_activity_desc);
        edt_activity_join_pay = (EditText) findViewById(R.id.edt_activity_join_pay);
        edt_activity_join_setting = (EditText) findViewById(R.id.edt_activity_join_setting);
        edt_activity_join_members = (EditText) findViewById(R.id.edt_activity_join_members);
        iv_activity_cover = (ImageView) findViewById(R.id.iv_activity_cover);
        tv_activity_starttime = (TextView) findViewById(R.id.tv_activity_starttime);
        tv_activity_endtime = (TextView) findViewById(R.id.tv_activity_endtime);

    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                back(v);
                break;
            case R.id.btn_create_activity://发布活动
                // Every input is trimmed, so a field holding only spaces counts as empty.
                String activityTheme = edt_activity_theme.getText().toString().trim();
                String activityPlace = edt_activity_place.getText().toString().trim();
                String activityDesc = edt_activity_desc.getText().toString().trim();
                String activityPay = edt_activity_join_pay.getText().toString().trim();
                String activityJoinSetting = edt_activity_join_setting.getText().toString().trim();
                String activityJoinMembers = edt_activity_join_members.getText().toString().trim();
                Drawable activityCover = iv_activity_cover.getDrawable();
                String activityStartTime = tv_activity_starttime.getText().toString().trim();
                String activityEndTime = tv_activity_endtime.getText().toString().trim();

                // Checks run in form order, and each break leaves the switch at the first empty
                // field. Only one toast appears per tap, and nothing is sent until all eight
                // values are present.
                if(TextUtils.isEmpty(activityTheme)){
                    Toast.makeText(this, "请输入活动主题", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(activityPlace)){
                    Toast.makeText(this, "请输入活动地点", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(activityDesc)){
                    Toast.makeText(this, "请输入活动描述", Toast.LENGTH_SHORT).show();
                    break;
                }  if(TextUtils.isEmpty(activityPay)){
                    Toast.makeText(this, "请输入活动费用", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(activityJoinSetting)){
                    Toast.makeText(this, "请输入加入活动的要求", Toast.LENGTH_SHORT).show();
                    break;
                }

                if(TextUtils.isEmpty(activityJoinMembers)){
                    Toast.makeText(this, "请输入活动人数", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(activityStartTime)){
                    Toast.makeText(this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(TextUtils.isEmpty(activityEndTime)){
                    Toast.makeText(this, "请选择活动结束时间", Toast.LENGTH_SHORT).show();
                    break;
                }
                //TODO 获取活动封面
                String avtivityCover = "http://ww2.sinaimg.cn/large/a0521d91jw1f3lpb4dhm0j21kw2msakg.jpg";

                // The argument order must match pushActivity's signature (title, cover, start,
                // end, place, description, type, settings, cost, people, userId). Every argument
                // is a String, so a swapped pair would still compile.
                pushActivity(
                        activityTheme,
                        avtivityCover,
                        activityStartTime,
                        activityEndTime,
                        activityPlace,
                        activityDesc,
                        activityType,
                        activityJoinSetting,
                        activityPay,
                        activityJoinMembers,
                        userId);

                break;
            // Both time labels share one picker flow, and the tapped label is passed in as the
            // view to write into.
            case R.id.tv_activity_starttime:
            case R.id.tv_activity_endtime:
                pickTime((TextView) v);
                break;
        }
    }

    /**
     * 先选日期再选时间,以 "2017/2/15 13:21:10" 的格式写入点击的 TextView
     */
    private void pickTime(final TextView tv) {
        // Both dialogs open on the current date and time, taken once from this Calendar.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(PushActivityActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months are zero-based, hence month + 1, and seconds are
                        // always written as 00. Example: choosing 15 February 2017 delivers month
                        // 1, and 13:21 then gives "2017/2/15 13:21:00". Locale.US keeps the digits
                        // ASCII whatever the device locale is.
                        tv.setText(String.format(Locale.US, "%d/%d/%d %02d:%02d:00", year, month + 1, day, hour, minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends all eleven values as POST parameters under the names the server reads. A loading
     * dialog that ignores outside touches stays up until either callback dismisses it.
     */
    private void pushActivity(String title, String cover, String startTime, String endTime,
                              String activityPlace, String activityDesc, String activityType,
                              String enteredSettings, String activityCost, String activityPeoples,
                              String userId) {
        final Dialog pd = Util.createLoadingDialog(this, "正在加载...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        List<Param> params = new ArrayList<>();
        params.add(new Param("title",title));
        params.add(new Param("cover", cover));
        params.add(new Param("startTime", startTime));
        params.add(new Param("endTime", endTime));
        params.add(new Param("activityPlace", activityPlace));//String 活动地点
        params.add(new Param("activityDesc", activityDesc));//String 活动描述
        params.add(new Param("activityType", activityType));//String 活动分类
        params.add(new Param("enteredSettings", enteredSettings));//String 加入活动的要求
        params.add(new Param("activityCost", activityCost));//String 活动费用
        params.add(new Param("activityPeoples", activityPeoples));//String 活动人数
        params.add(new Param("userId", userId));//String  活动创建人的id
        new OKHttpUtils(this).post(params, "http://api.demo-service.example/api/releaseActivity", new OKHttpUtils.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                pd.dismiss();
                Log.d(TAG, "---发布活动:" + jsonObject.toJSONString());
                // A missing "code" reads as 0 and is treated as a failure, like any value other
                // than 1.
                int code = jsonObject.getIntValue("code");
                switch (code){
                    case 1:
                        Toast.makeText(PushActivityActivity.this, "发起活动成功!", Toast.LENGTH_SHORT).show();
                        // aId, the new activity's id from the response, is only logged; finish
                        // then closes this screen.
                        int aId = jsonObject.getIntValue("aId");
                        Log.d(TAG, "---发布活动aId:" + aId);
                        finish();

                        break;

                    default:
                        Toast.makeText(PushActivityActivity.this, "发起活动失败,请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.d(TAG, "---发布活动失败:" + errorMsg);
                pd.dismiss();
                Toast.makeText(PushActivityActivity.this, "发起活动失败,请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
