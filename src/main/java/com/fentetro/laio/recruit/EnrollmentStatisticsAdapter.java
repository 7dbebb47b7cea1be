/*
 * Pull-to-refresh list adapter that shows one row per referred student with refunded and pending
 * amounts. The base class builds rows through createItemView, setItemHolder and
 * setItemViewContent, and doReslut parses each reply into EnrollStListData and appends StatsList.
 * Each row's button opens EnrollDetailListActivity for that student.
 */
package com.fentetro.laio.recruit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;

public class EnrollmentStatisticsAdapter
        extends
        AbsPullListViewAdapter<StatisticsData, EnrollmentStatisticsAdapter.ViewHolder> {
    public EnrollmentStatisticsAdapter(Context context,
                                       PullToRefreshListView listView) {
        super(context, listView);
    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

    }

    @Override
    public View createItemView() {
        View view = mInflater.inflate(R.layout.statistics_item, null);
        return view;
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_name_sta = (TextView) convertView
                .findViewById(R.id.tv_name_sta);
        holder.tv_aready_sta = (TextView) convertView
                .findViewById(R.id.tv_aready_sta);
        holder.tv_reward_sta = (TextView) convertView
                .findViewById(R.id.tv_reward_sta);
        holder.wb_gotoreward = (Widget_Button) convertView
                .findViewById(R.id.wb_gotoreward);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, final StatisticsData data,
                                   int position) {
        holder.tv_name_sta.setText(data.StuName);
        // DoneAmount and WaitAmount are unboxed and rounded half-even to whole numbers, e.g. 99.6
        // gives 已返款100元, so both must be non-null.
        holder.tv_aready_sta.setText("已返款"
                + Integer.parseInt(new DecimalFormat("0")
                .format(data.DoneAmount)) + "元");
        // The pending amount is shown as the bare number, without the unit added to the refunded
        // amount.
        holder.tv_reward_sta.setText(""
                + Integer.parseInt(new DecimalFormat("0")
                .format(data.WaitAmount)));
        // A new listener is set on every bind because rows are recycled; the final data it
        // captures ties the click to the row's current student.
        holder.wb_gotoreward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        EnrollDetailListActivity.class);
                // The extra key is StuUUID; the receiving activity must read the same key.
                intent.putExtra("StuUUID", data.StuUUID);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public void doReslut(int what, String reslut) {
        // Only StatsList and more are used; EnrollList in the same reply is ignored here.
        EnrollStListData data = JSON.parseObject(reslut, EnrollStListData.class);
        addListData(data.StatsList, data.more);
    }

    class ViewHolder {
        TextView tv_name_sta;// 学员
        TextView tv_aready_sta;// 已返款
        TextView tv_reward_sta;// 待返款
        Widget_Button wb_gotoreward;
    }
}
