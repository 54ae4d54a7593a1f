/*
 * Renders each ActivityBean into an item_activity_list row with title, place, time span, cost and
 * head count, working on its own copy of the given list, whose indexes also serve as the item ids.
 */
package com.branovel.online.main.activitys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branovel.online.R;
import com.branovel.online.main.activitys.bean.ActivityBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityBean> list;

    public ActivityListAdapter(Context context, List<ActivityBean> list) {
        this.context = context;
        // Changes the caller makes to its list later never reach this copy, so showing new data
        // takes a new adapter.
        this.list = new ArrayList<>(list);//页面在加载第一页前清空它的列表
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ActivityBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every text view is set below, so no row keeps the
        // previous item's text.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_list, parent, false);
        ActivityBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_title)).setText(bean.getActivityTitle());
        ((TextView) convertView.findViewById(R.id.tv_item_place)).setText(bean.getActivityPlace());
        ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(bean.getStartTime() + " - " + bean.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_item_cost)).setText("费用: " + bean.getActivityCost());
        ((TextView) convertView.findViewById(R.id.tv_item_peoples)).setText("人数: " + bean.getActivityPeoples());
        return convertView;
    }
}
