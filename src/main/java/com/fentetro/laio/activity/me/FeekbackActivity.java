/*
 * Shows the user's feedback entries in a paged list and offers a button to write a new one.
 * onCreate builds the adapter and asks for the first page as action 5461. The reply arrives in
 * messageBack, passes through getData into the shared mData, and the adapter redraws. The adapter
 * reads mData directly; on the last row, while mData reports more pages, it shows a control that
 * requests the next page the same way. The write button opens FanKuiSubmitActivity and finishes
 * this screen.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.FeekbackData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件鼓舞和反馈的页面
 */
public class FeekbackActivity extends BaseTeaActivity {

    private Widget_Button fankui;
    private ListView revList;
    private MyAdapter myAdapter;
    /**
     * Holds the paging state and the loaded entries. It is created lazily by SendCMD_RJGSJH_GET,
     * which onCreate calls before any reply can arrive, so getData finds it set.
     */
    private FeekbackData mData;
    MyLog myLog = new MyLog(FeekbackActivity.class);

    @Override
    protected void setTitleFunc() {
        setTitle("用户反馈列表");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent;
            switch (v.getId()) {
                case R.id.ruanjiangaishanjihua_fanhui:
                    mIntent = new Intent(FeekbackActivity.this, FanKuiSubmitActivity.class);
                    startActivity(mIntent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void messageBack(int action, String msg) {
        switch (action) {
            // First-page and next-page replies share action 5461. A body that is not valid JSON is
            // only logged, and the list stays unchanged.
            case 5461:
                JSONObject js = null;
                try {
                    js = new JSONObject(msg);
                    getData(js.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                super.messageBack(action, msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feekback);

        myAdapter = new MyAdapter(this);
        fankui = (Widget_Button) findViewById(R.id.ruanjiangaishanjihua_fanhui);
        revList = (ListView) findViewById(R.id.ruanjiangaishanjihua_listView);
        fankui.setOnClickListener(onClickListener);
        revList.setAdapter(myAdapter);
        revList.setDivider(null);

        SendCMD_RJGSJH_GET(false);
    }

    private void getData(String jsonstr) {
        JSONObject jsonObjs;
        try {
            jsonObjs = new JSONObject(jsonstr);
            // The page is handed to mData before notifyDataSetChanged, since getCount and getView
            // read mData.infoList directly.
            mData.addDataInfoList(jsonObjs);
            myAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求软件鼓舞和反馈的列表
     */
    public void SendCMD_RJGSJH_GET(boolean isMore) {
        String content = null;
        if (mData == null) {
            mData = new FeekbackData();
        }
        mData.setObjectType(1);
        try {
            // isMore chooses between mData's next-page and first-page request bodies. If
            // serialization throws or yields null, no request is sent.
            if (isMore) {
                content = mData.getNextDataInfoList();
            } else {
                content = mData.getDataInfoList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (content != null)
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 5461), content, FeekbackActivity.this);
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Returns 0 while mData or its list is null, so the list stays empty until the first
            // reply is stored.
            return (mData != null && mData.infoList != null) ? mData.infoList.size() : 0;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Shared by every getView call and reassigned each time. It only carries the current row's
         * holder from the inflate-or-reuse branch to the binding code below.
         */
        ViewHolder holder = null;

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views are looked up once, with the holder stored as
            // the view's tag. A recycled row gets its holder back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_feekback_cell, null);
                holder.ruanjiangaishanjihua_cell_txtContent = (TextView) convertView
                        .findViewById(R.id.ruanjiangaishanjihua_content);
                holder.ruanjiangaishanjihua_cell_layLoading = (RelativeLayout) convertView
                        .findViewById(R.id.ruanjiangaishanjihua_cell_layLoading);
                holder.ruanjiangaishanjihua_cell_layMore = (RelativeLayout) convertView
                        .findViewById(R.id.ruanjiangaishanjihua_cell_layMore);
                holder.ruanjiangaishanjihua_cell_btnMore = (TextView) convertView
                        .findViewById(R.id.ruanjiangaishanjihua_cell_btnMore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Content is trimmed and rendered as HTML, so tags in an entry's text show as
            // formatting.
            holder.ruanjiangaishanjihua_cell_txtContent.setText(Html
                    .fromHtml(mData.infoList.get(position).getContent().trim()));
            // Example: with 20 entries loaded and more pages available, only position 19 shows the
            // more control. Once mData reports no more pages, no row shows it.
            if (position == mData.infoList.size() - 1 && mData.isMore()) {
                holder.ruanjiangaishanjihua_cell_layLoading.setVisibility(View.GONE);
                holder.ruanjiangaishanjihua_cell_layMore.setVisibility(View.VISIBLE);
                // 绑定到本行的 holder，避免其它行复用后改错视图
                final ViewHolder rowHolder = holder;
                holder.ruanjiangaishanjihua_cell_btnMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Swaps the row to its loading layout and asks for the next page. The list
                        // grows when the 5461 reply arrives and the adapter redraws.
                        rowHolder.ruanjiangaishanjihua_cell_layLoading.setVisibility(View.VISIBLE);
                        rowHolder.ruanjiangaishanjihua_cell_layMore.setVisibility(View.GONE);
                        SendCMD_RJGSJH_GET(true);
                    }
                });
            } else {
                // Both layouts are hidden explicitly because a recycled view may still show the
                // state of a former last row.
                holder.ruanjiangaishanjihua_cell_layLoading.setVisibility(View.GONE);
                holder.ruanjiangaishanjihua_cell_layMore.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public final class ViewHolder {
        TextView ruanjiangaishanjihua_cell_txtContent;
        TextView ruanjiangaishanjihua_cell_btnMore;
        RelativeLayout ruanjiangaishanjihua_cell_layLoading, ruanjiangaishanjihua_cell_layMore;
    }

}
