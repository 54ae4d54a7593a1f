/*
 * Shows a paged, category-filtered list of activities loaded from the server, and sends taps to
 * the detail screen or the publishing screen. The fields type and currentpage hold the current
 * query. The category popup, pull-down refresh and pull-up load each change them and then call
 * getActivityList, which posts them to the server and fills activityList from the response. Page 1
 * replaces the list, while later pages append to it. The response code also decides whether the
 * large publish button or the small publish icon is shown, and which background the list shows
 * when it has nothing to display.
 */
package com.branovel.online.main.activitys.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branovel.online.DemoApplication;
import com.branovel.online.R;
import com.branovel.online.main.activitys.adapter.ActivityListAdapter;
import com.branovel.online.main.activitys.bean.ActivityBean;
import com.branovel.online.main.thirdLogin.qqapi.Util;
import com.branovel.online.main.utils.OKHttpUtils;
import com.branovel.online.main.utils.Param;
import com.branovel.online.main.widget.pull.SwipyRefreshLayout;
import com.branovel.online.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener {
    private static final String TAG = ActivityListActivity.class.getSimpleName();
    private ImageView iv_back;
    private ImageView iv_camera;
    private TextView tv_title;
    private RelativeLayout titleBar;
    private SwipyRefreshLayout srl_fresh;
    private ListView lv_near_people;
    private PopupWindow pop;
    private View view;
    private JSONObject userJson;
    /**
     * Page number sent to the server. It is reset to 1 by a category change or a pull-down
     * refresh, and raised by one on each pull-up load.
     */
    private int currentpage = 1;
    private int pagesize = 20;
    /**
     * Option codes that onRefresh and onLoad pass to dataOption to tell a restart from a next-page
     * load.
     */
    private final int TOP_REFRESH = 1;
    private final int BOTTOM_REFRESH = 2;
    private RelativeLayout re_activity_type1;
    private RelativeLayout re_activity_type2;
    private RelativeLayout re_activity_type3;
    private RelativeLayout re_activity_type4;
    private RelativeLayout re_activity_type5;
    private RelativeLayout re_all;
    private ActivityListAdapter activityAdapter;
    private ImageView iv_push_activity;
    private Button btn_push_activity;
    /**
     * An empty value makes getActivityList leave out the type parameter entirely. The popup sets
     * it to "1" through "5", or back to empty for the all row.
     */
    private String type = "";//默认获取所有分类
    /**
     * Backing list handed to every adapter built here. It is cleared only when page 1 is
     * requested, and each non-empty successful response appends to it.
     */
    private List<ActivityBean> activityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // getData runs first. initView must run before initData and setListener, because both use
        // the view fields and would throw a NullPointerException if those were still unset.
        setContentView(R.layout.activity_activity_list);
        getData();
        initView();
        initData();
        setListener();
    }

    private void getData() {
        userJson = DemoApplication.getInstance().getUserJson();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        btn_push_activity.setOnClickListener(this);
        iv_push_activity.setOnClickListener(this);
        lv_near_people.setOnItemClickListener(this);
        srl_fresh.setOnRefreshListener(this);

    }

    private void initData() {

        tv_title.setText("活动列表");
        iv_camera.setImageResource(R.drawable.menunear);
        getActivityList(type, currentpage, pagesize);

    }

    private void initView() {

        iv_back=(ImageView) findViewById(R.id.iv_back);
        iv_camera=(ImageView) findViewById(R.id.iv_camera);
        tv_title=(TextView) findViewById(R.id.tv_title);
        titleBar = (RelativeLayout) findViewById(R.id.title);
        srl_fresh = (SwipyRefreshLayout) findViewById(R.id.srl_refresh);
        lv_near_people = (ListView) findViewById(R.id.lv_near_people);
        iv_push_activity = (ImageView) findViewById(R.id.iv_push_activity);
        btn_push_activity = (Button) findViewById(R.id.btn_push_activity);

    }

    @Override
    protected void onResume() {

        super.onResume();
    }


    /**
     弹出popWindow菜单
     * @param v
     */
    private void showPopup(View v) {

        view = getLayoutInflater().inflate(R.layout.layout_item_pop_activity,null);
        re_activity_type1 = (RelativeLayout) view.findViewById(R.id.re_activity_type1);
        re_activity_type2 = (RelativeLayout) view.findViewById(R.id.re_activity_type2);
        re_activity_type3 = (RelativeLayout) view.findViewById(R.id.re_activity_type3);
        re_activity_type4 = (RelativeLayout) view.findViewById(R.id.re_activity_type4);
        re_activity_type5 = (RelativeLayout) view.findViewById(R.id.re_activity_type5);
        re_all = (RelativeLayout) view.findViewById(R.id.re_all);

        re_activity_type1.setOnClickListener(this);
        re_activity_type2.setOnClickListener(this);
        re_activity_type3.setOnClickListener(this);
        re_activity_type4.setOnClickListener(this);
        re_activity_type5.setOnClickListener(this);
        re_all.setOnClickListener(this);

        // The PopupWindow is created on the first open and reused afterwards, while the menu
        // layout is inflated and its rows wired again on every call.
        if (pop ==null)
            pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        // A non-null background, together with the outside-touchable and focusable flags, lets a
        // tap outside the window or the back key close the menu.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        view.measure(0, 0);		//设置大小
        pop.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;

                // Only touches outside the window are consumed, after dismissing it. Returning
                // false for every other event lets the menu rows receive their clicks normally.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE)	{
                    pop.dismiss();
                    flag = true;
                }
                return flag;
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        // onClick passes the title-bar camera icon as v, so the menu opens just under it.
        pop.showAsDropDown(v);		//在某个控件下方
    }
    @Override
    public void onClick(View v) {
        // Both publish controls open the same screen. Which of the two is visible depends on the
        // code of the last list response.
        switch(v.getId()){
            case R.id.iv_push_activity:
            case R.id.btn_push_activity:
                startActivity(new Intent(this, PushActivityActivity.class));
                break;
            case R.id.iv_back:
                back(v);
                break;
            case R.id.iv_camera:
                showPopup(iv_camera);
                break;
            // Each category row stores its code in type and restarts at page 1 so the old rows are
            // cleared, then reloads and closes the popup. re_all does the same with an empty type
            // to drop the filter.
            case R.id.re_activity_type1:
                type = "1";
                currentpage = 1;
                getActivityList(type, currentpage, pagesize);
                pop.dismiss();
                break;
            case R.id.re_activity_type2:
                type = "2";
                currentpage = 1;
                getActivityList(type, currentpage, pagesize);
                pop.dismiss();
                break;
            case R.id.re_activity_type3:
                type = "3";
                currentpage = 1;
                getActivityList(type, currentpage, pagesize);
                pop.dismiss();
                break;
            case R.id.re_activity_type4:
                type = "4";
                currentpage = 1;
                getActivityList(type, currentpage, pagesize);
                pop.dismiss();
                break;
            case R.id.re_activity_type5:
                type = "5";
                currentpage = 1;
                getActivityList(type, currentpage, pagesize);
                pop.dismiss();
                break;
            case R.id.re_all:
                type = "";
                currentpage = 1;
                getActivityList(type, currentpage, pagesize);
                pop.dismiss();
                break;
        }
    }
    /**
     * The parameters shadow the fields of the same names, so the request uses exactly the values
     * the caller passed. A loading dialog that cannot be dismissed by an outside touch stays up
     * until either callback closes it.
     */
    private void getActivityList(String type, int currentpage, int pagesize) {
        // Clearing before the request makes a page-1 result replace the list instead of being
        // appended after the old rows.
        if (currentpage == 1)
            activityList.clear();
        final Dialog pd = Util.createLoadingDialog(this, "正在加载...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        List<Param> params = new ArrayList<>();

        // Example: type "3" on page 2 posts type=3, currentpage=2, pagesize=20. With an empty
        // type, only the two paging parameters are sent.
        if(!TextUtils.isEmpty(type))
            params.add(new Param("type",type));
        params.add(new Param("currentpage", String.valueOf(currentpage)));
        params.add(new Param("pagesize", String.valueOf(pagesize)));
        new OKHttpUtils(this).post(params, "http://api.demo-service.example/api/getActivityList", new OKHttpUtils.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "---获取活动列表:" + jsonObject.toJSONString());
                pd.dismiss();
                // Stops the spinner of whichever pull gesture started the request. The call also
                // runs for loads started by onCreate or the popup.
                srl_fresh.setRefreshing(false);
                // getIntValue yields 0 when "code" is absent, and 0 falls to the default error
                // branch.
                int code = jsonObject.getIntValue("code");
                switch (code) {
                    case 1:
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // With code 1 and a non-empty array, the publish icon replaces the big
                        // button and each row is copied field by field into an ActivityBean. With
                        // code 1 and a null or empty array, the icon is still shown but over the
                        // empty-list background.
                        if(jsonArray !=null && jsonArray.size()!=0){
                            iv_push_activity.setVisibility(View.VISIBLE);
                            btn_push_activity.setVisibility(View.GONE);
                            lv_near_people.setBackgroundResource(R.color.white);
                            for (int i = 0; i < jsonArray.size() ; i++) {
                                ActivityBean bean = new ActivityBean();
                                JSONObject object = jsonArray.getJSONObject(i);
                                bean.setActivityCreateId(object.getString("uid"));
                                bean.setActivityId(object.getString("id"));//活动编号
                                bean.setActivityTitle(object.getString("title"));
                                bean.setCover(object.getString("cover"));
                                bean.setActivityDesc(object.getString("activityDesc"));
                                bean.setActivityPlace(object.getString("activityPlace"));
                                bean.setActivityCost(object.getString("activityCost"));
                                bean.setActivityPeoples(object.getString("activityPeoples"));
                                bean.setActivityType(object.getString("activityType"));
                                bean.setActivityPushTime(object.getString("time"));
                                bean.setStartTime(object.getString("startTime"));
                                bean.setEndTime(object.getString("endTime"));
                                bean.setEnteredSettings(object.getString("enteredSettings"));
                                activityList.add(bean);
                            }
                            // A new adapter is built over the same activityList each time. After a
                            // page-2 load it therefore shows the first 20 rows followed by the new
                            // ones.
                            activityAdapter = new ActivityListAdapter(ActivityListActivity.this, activityList);
                            lv_near_people.setAdapter(activityAdapter);
                            activityAdapter.notifyDataSetChanged();
                        }else{
                            btn_push_activity.setVisibility(View.GONE);
                            iv_push_activity.setVisibility(View.VISIBLE);

                            lv_near_people.setBackgroundResource(R.drawable.has_no_msg);
                        }

                        break;
                    // Code -1 shows the large publish button over the empty-list background. Any
                    // other code shows the same button over the error background.
                    case -1:
                        btn_push_activity.setVisibility(View.VISIBLE);
                        iv_push_activity.setVisibility(View.GONE);
                        lv_near_people.setBackgroundResource(R.drawable.has_no_msg);
                        break;
                    default:
                        btn_push_activity.setVisibility(View.VISIBLE);
                        iv_push_activity.setVisibility(View.GONE);
                        lv_near_people.setBackgroundResource(R.drawable.request_error);
                        break;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                pd.dismiss();
                srl_fresh.setRefreshing(false);
                btn_push_activity.setVisibility(View.VISIBLE);
                iv_push_activity.setVisibility(View.GONE);
                lv_near_people.setBackgroundResource(R.drawable.request_error);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the adapter built from activityList. The creator id and the
        // activity id are the two extras ActivityDetailsActivity receives.
        ActivityBean activityBean = activityAdapter.getItem(position);
        final String createId = activityBean.getActivityCreateId();
        final String activityId = activityBean.getActivityId();

        Intent intent = new Intent(this, ActivityDetailsActivity.class);
        intent.putExtra("createId", createId);
        intent.putExtra("activityId", activityId);
        startActivity(intent);
    }

    @Override
    public void onRefresh(int index) {
        // The index argument is ignored. Both gestures go through dataOption, so the page
        // bookkeeping lives in one place.
        dataOption(TOP_REFRESH);

    }

    @Override
    public void onLoad(int index) {
        dataOption(BOTTOM_REFRESH);
    }

    /**
     * Example: after the first load currentpage is 1. A pull-up makes it 2 and appends that page
     * to the list, while a pull-down sets it back to 1 and replaces the list. Any other option
     * leaves the page unchanged and reloads it.
     */
    private void dataOption(int option) {
        switch (option) {
            case TOP_REFRESH:
                currentpage = 1;
                break;
            case BOTTOM_REFRESH:
                currentpage = currentpage + 1;
                break;
        }
        getActivityList(type, currentpage, pagesize);
    }
}
