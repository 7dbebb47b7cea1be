package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.YueKaoChaXunData;

import java.util.List;

/**
 * 约考查询结果：每行一个考试科目
 */
public class YueKaoChaXunAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<YueKaoChaXunData.Info> mList;

    public YueKaoChaXunAdapter(Context context, List<YueKaoChaXunData.Info> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void DataChange(List<YueKaoChaXunData.Info> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public YueKaoChaXunData.Info getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.yuekaochaxun_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(getItem(position).getTestSubInfo());
        return convertView;
    }
}
