/*
 * Adapts paged evaluation records to pull-to-refresh list rows. The base adapter sends the
 * request, doReslut parses each JSON reply into a page of EvaluateInfoData and appends it, and
 * each row shows the student name, time and comment.
 */
package com.fentetro.laio.activity.productdetails;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.data.BasePageResponseData;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class CoachEvaluateAdapter extends AbsPullListViewAdapter<EvaluateInfoData, CoachEvaluateAdapter.ViewHolder> {
    public int Type;

    public CoachEvaluateAdapter(Context context, PullToRefreshListView listView, int Type) {
        super(context, listView);
        this.Type = Type;
    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public View createItemView() {
        return mInflater.inflate(R.layout.activity_coach_evaluate_item, null);
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        // The three TextViews are looked up once per inflated row and kept in the holder, so later
        // binds skip findViewById.
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
        holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
        holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, EvaluateInfoData data, int position) {
        // A null item leaves the row's texts unchanged.
        if (data != null) {
            holder.txtName.setText(data.StuName);
            holder.txtTime.setText(data.Time);
            holder.txtContent.setText(data.Comment);
        }
    }

    @Override
    public void doReslut(int cmd, String data) {
        BasePageResponseData<EvaluateInfoData> response;
        // The anonymous TypeReference subclass carries the generic element type, so fastjson
        // builds EvaluateInfoData items instead of plain maps.
        response = JSON.parseObject(data, new TypeReference<BasePageResponseData<EvaluateInfoData>>() {
        });
        // The page's items and its more flag go to addListData, which appends them to the list.
        addListData(response.info, response.more);
    }

    public class ViewHolder {
        TextView txtName;
        TextView txtTime;
        TextView txtContent;
    }
}
