/*
 * Shows one activity's details. It takes the "activityId" intent extra and posts it as a form to
 * the getActivityDetails endpoint while a loading dialog is up, then fills the labelled TextViews
 * from the reply's "data" object. A reply whose code isn't 1, a reply that isn't a JSON object, or
 * a failed request leaves the texts alone and sets the error drawable as the details view's
 * background. The title bar reads 活动详情 with the camera icon hidden, and the back icon finishes the
 * screen through BaseActivity.back.
 */
package com.branovel.online.main.activitys.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branovel.online.R;
import com.branovel.online.main.thirdLogin.qqapi.Util;
import com.branovel.online.main.utils.OKHttpUtils;
import com.branovel.online.main.utils.Param;
import com.branovel.online.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_camera;
    private TextView tv_title;
    private View sv_details;
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_details);

        activityId = getIntent().getStringExtra("activityId");
        // initView must come first, because initData and the listener below use the views it looks
        // up.
        initView();
        initData();
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        tv_title = (TextView) findViewById(R.id.tv_title);
        sv_details = findViewById(R.id.sv_details);
    }

    private void initData() {
        tv_title.setText("活动详情");
        iv_camera.setVisibility(View.GONE);
        getActivityDetails(activityId);
    }

    @Override
    public void onClick(View v) {
        back(v);
    }

    private void getActivityDetails(String activityId) {
        // Both callbacks dismiss this dialog, so it stays up for exactly as long as the request
        // runs.
        final Dialog pd = Util.createLoadingDialog(this, "正在加载...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        List<Param> params = new ArrayList<>();
        params.add(new Param("activityId", activityId));
        // OKHttpUtils delivers either callback on the main thread, so the views can be touched
        // directly.
        new OKHttpUtils(this).post(params, "http://api.demo-service.example/api/getActivityDetails", new OKHttpUtils.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                pd.dismiss();
                if (jsonObject.getIntValue("code") != 1) {
                    sv_details.setBackgroundResource(R.drawable.request_error);
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                setText(R.id.tv_activity_title, data.getString("title"));
                setText(R.id.tv_activity_desc, data.getString("activityDesc"));
                setText(R.id.tv_activity_place, "地点: " + data.getString("activityPlace"));
                // Start and end are joined as sent; for example, startTime "9:00" and endTime
                // "18:00" give "时间: 9:00 - 18:00".
                setText(R.id.tv_activity_time, "时间: " + data.getString("startTime") + " - " + data.getString("endTime"));
                setText(R.id.tv_activity_cost, "费用: " + data.getString("activityCost"));
                setText(R.id.tv_activity_peoples, "人数: " + data.getString("activityPeoples"));
                setText(R.id.tv_activity_type, "分类: " + data.getString("activityType"));
                setText(R.id.tv_activity_setting, "加入要求: " + data.getString("enteredSettings"));
            }

            @Override
            public void onFailure(String errorMsg) {
                pd.dismiss();
                sv_details.setBackgroundResource(R.drawable.request_error);
            }
        });
    }

    /**
     * Every id passed here must name a TextView in activity_activity_details, or the cast fails.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
