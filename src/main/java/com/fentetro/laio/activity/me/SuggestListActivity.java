/*
 * Lists the user's complaints, consultations and suggestions under three tabs, one page at a time.
 * index and MsgType pick the tab: 1 is complaint, 2 consultation, 3 suggestion. setButton
 * highlights the tab, relabels the action button, clears the rows shown, sets the request back to
 * page 0 and sends request 9489. Replies reach messageBack, where getData appends rows to
 * mResultData and reads the "more" flag. The adapter then shows a "more" link on the last row that
 * asks for the next page. The action button opens SuggestSubmitActivity for the current type and
 * closes this screen.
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
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.SuggestListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取建议和投诉列表
 */
public class SuggestListActivity extends BaseTeaActivity {
    /**
     * 投诉
     */
    Widget_Button suggestlist_btnToushu;
    /**
     * 咨询
     */
    Widget_Button suggestlist_btnZixun;
    /**
     * 建议
     */
    Widget_Button suggestlist_btnJianyi;
    /**
     * 我要投诉
     */
    Widget_Button suggestlist_btnAction;
    ListView suggestlist_listView;
    MyAdapter adapter;
    /**
     * Sent as the request's type and passed to the submit screen; setButton copies it from index.
     */
    int MsgType = 1;// 1、投诉;2、咨询;3、建议
    /**
     * Text shown after "我要" on the action button.
     */
    String Action = "投诉";
    /**
     * Tab to show. onCreate reads it from the "MsgType" extra, and onStart applies it.
     */
    int index = 1;
    /**
     * Value of "more" from the last successful reply; false until one arrives.
     */
    Boolean more = false;

    /**
     * Rows currently shown. Pages are appended here until setButton clears it.
     */
    private SuggestListData mResultData;
    /**
     * Builds each request's JSON and tracks the page. It is created on first use in setButton or
     * CMD_COACH_GETFEEDBACKLIST.
     */
    private SuggestListData mRequestData;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.suggestlist_btnToushu:
                    // Tapping a tab reloads that type from the first page, even when it is already
                    // selected.
                    index = 1;
                    setButton(index);
                    break;
                case R.id.suggestlist_btnZixun:
                    index = 2;
                    setButton(index);
                    break;

                case R.id.suggestlist_btnJianyi:
                    index = 3;
                    setButton(index);
                    break;

                case R.id.suggestlist_btnAction:// 我要投诉
                    Intent intent = new Intent(SuggestListActivity.this, SuggestSubmitActivity.class);
                    // The submit screen receives the current type, for example 2 on the
                    // consultation tab.
                    intent.putExtra("MsgType", MsgType);
                    startActivity(intent);
                    // This screen finishes, so it is not left on the back stack behind the submit
                    // screen.
                    finish();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestlist);
        suggestlist_btnAction = (Widget_Button) findViewById(R.id.suggestlist_btnAction);
        suggestlist_btnToushu = (Widget_Button) findViewById(R.id.suggestlist_btnToushu);
        suggestlist_btnZixun = (Widget_Button) findViewById(R.id.suggestlist_btnZixun);
        suggestlist_btnJianyi = (Widget_Button) findViewById(R.id.suggestlist_btnJianyi);
        suggestlist_listView = (ListView) findViewById(R.id.suggestlist_listView);

        suggestlist_btnAction.setOnClickListener(onClickListener);
        suggestlist_btnToushu.setOnClickListener(onClickListener);
        suggestlist_btnZixun.setOnClickListener(onClickListener);
        suggestlist_btnJianyi.setOnClickListener(onClickListener);
        // With screenWidth 1081, the tabs get 360, 360 and 361, so the last tab takes the
        // remainder.
        int width = ConfigallTea.screenWidth / 3;
        suggestlist_btnToushu.setWidth(width);
        suggestlist_btnZixun.setWidth(width);
        suggestlist_btnJianyi.setWidth(ConfigallTea.screenWidth - width * 2);

        // mResultData exists before onStart calls setButton, which clears its list.
        adapter = new MyAdapter(this);
        mResultData = new SuggestListData();
        suggestlist_listView.setAdapter(adapter);
        suggestlist_listView.setDivider(null);

        // Defaults to 1 (complaints). The tab is applied in onStart, not here.
        index = getIntent().getIntExtra("MsgType", 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the list reloads from page 0 each
        // time.
        setButton(index);
    }

    private void setButton(int index) {
        int bgBtn1 = R.drawable.mycoach_list_middle;
        int bgBtn2 = R.drawable.mycoach_list_middle;
        int bgBtn3 = R.drawable.mycoach_list_middle;
        // An index outside 1..3 leaves all tabs unhighlighted and keeps the previous Action text,
        // but MsgType still takes that index.
        switch (index) {
            case 1:
                bgBtn1 = R.drawable.mycoach_list_middle_1;
                Action = "投诉";
                break;
            case 2:
                bgBtn2 = R.drawable.mycoach_list_middle_1;
                Action = "咨询";
                break;
            case 3:
                bgBtn3 = R.drawable.mycoach_list_middle_1;
                Action = "建议";
                break;
        }
        suggestlist_btnToushu.setBackgroundResource(bgBtn1);
        suggestlist_btnZixun.setBackgroundResource(bgBtn2);
        suggestlist_btnJianyi.setBackgroundResource(bgBtn3);

        suggestlist_btnAction.setText("我要" + Action);
        MsgType = index;

        if (mRequestData == null) {
            mRequestData = new SuggestListData();
        }
        // 重置数据列表
        mResultData.getSuggestListDataList().clear();
        mRequestData.setMsgType(MsgType);
        // Page 0 makes CMD_COACH_GETFEEDBACKLIST take its first-page branch.
        mRequestData.setPage(0);
        CMD_COACH_GETFEEDBACKLIST();
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {

            // A null list counts as zero rows.
            return mResultData.SuggestListDataList == null ? 0 : mResultData.SuggestListDataList.size();

        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * A field rather than a local, so it holds the holder of the row bound most recently. The
         * "more" listener below reads this field when tapped.
         */
        ViewHolder holder = null;

        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse their tagged holder, so the findViewById lookups run only once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.activity_suggestlist_cell, null);
                holder.suggestlist_cell_txtContent = (TextView) convertView
                        .findViewById(R.id.suggestlist_cell_txtContent);
                holder.suggestlist_cell_txtStatus = (TextView) convertView.findViewById(R.id.suggestlist_cell_txtStatus);
                holder.suggestlist_cell_txtStatusResult = (TextView) convertView
                        .findViewById(R.id.suggestlist_cell_txtStatusResult);
                holder.suggestlist_cell_txtStatusLabel = (TextView) convertView
                        .findViewById(R.id.suggestlist_cell_txtStatusLabel);

                holder.suggestlist_cell_layLoading = (RelativeLayout) convertView
                        .findViewById(R.id.suggestlist_cell_layLoading);
                holder.suggestlist_cell_layMore = (RelativeLayout) convertView
                        .findViewById(R.id.suggestlist_cell_layMore);
                holder.suggestlist_cell_btnMore = (Widget_Link) convertView.findViewById(R.id.suggestlist_cell_btnMore);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SuggestListData.Info info = mResultData.SuggestListDataList.get(position);
            // Content is trimmed and then rendered as HTML, and so is the status result below.
            holder.suggestlist_cell_txtContent.setText(Html.fromHtml(info.getContent().trim()));
            holder.suggestlist_cell_txtStatus.setText(info.getStatus());
            // 判断如果未处理则进行隐藏状态值跟状态值说明
            holder.suggestlist_cell_txtStatusResult.setText(Html.fromHtml(info.getStatusResult()));
            // Both views are set on every bind, because a recycled row keeps the visibility left
            // by its previous item.
            if (info.getStatus().equalsIgnoreCase("未处理")) {
                holder.suggestlist_cell_txtStatusLabel.setVisibility(View.GONE);
                holder.suggestlist_cell_txtStatusResult.setVisibility(View.GONE);
            } else {
                holder.suggestlist_cell_txtStatusLabel.setVisibility(View.VISIBLE);
                holder.suggestlist_cell_txtStatusResult.setVisibility(View.VISIBLE);
            }

            // The "more" link is shown only on the last row, and only while the last reply said
            // more exist.
            if (position == mResultData.SuggestListDataList.size() - 1 && more) {
                holder.suggestlist_cell_layLoading.setVisibility(View.GONE);
                holder.suggestlist_cell_layMore.setVisibility(View.VISIBLE);

                holder.suggestlist_cell_btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading view replaces the link until the reply arrives. messageBack
                        // then calls notifyDataSetChanged, which redraws the rows.
                        holder.suggestlist_cell_layLoading.setVisibility(View.VISIBLE);
                        holder.suggestlist_cell_layMore.setVisibility(View.GONE);
                        // 加载数据操作
                        CMD_COACH_GETFEEDBACKLIST();

                    }
                });
            } else {
                // Every other row hides both views, which also resets recycled rows that last
                // showed the link.
                holder.suggestlist_cell_layLoading.setVisibility(View.GONE);
                holder.suggestlist_cell_layMore.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    public final class ViewHolder {
        TextView suggestlist_cell_txtContent;
        TextView suggestlist_cell_txtStatus;
        TextView suggestlist_cell_txtStatusResult;
        TextView suggestlist_cell_txtStatusLabel;

        public RelativeLayout suggestlist_cell_layLoading, suggestlist_cell_layMore;
        public Widget_Link suggestlist_cell_btnMore;

    }

    @Override
    protected void setTitleFunc() {
        setTitle("投诉咨询建议");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }

    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case 9489:// 获得投诉建议
                // The dialog closes first, then the new rows are appended and the list is redrawn.
                this.closeWaitDialog();
                getData(json);
                adapter.notifyDataSetChanged();
                break;
            default:
                super.messageBack(what, json);
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        super.messageBackFailed(errorCode, error);
        // A next page that failed is asked for again by the next tap on the "more" link.
        try {
            // After a failure on page 3, the page becomes 2. A page of 1 or less stays as it is.
            if (mRequestData.getPage() > 1) {
                mRequestData.setPage(mRequestData.getPage() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The redraw puts the "more" link back on the last row while more is still true.
        adapter.notifyDataSetChanged();
    }

    /**
     * 解析并返回数据 投诉咨询建议列表
     *
     * @param jsonStr
     */
    private void getData(String jsonStr) {
        // Parsed rows are appended after those already shown. optBoolean gives false when "more"
        // is missing or not a boolean.
        JSONObject jsonObjs;
        try {
            jsonObjs = new JSONObject(jsonStr);
            mResultData.addSuggestListDataInfoList(jsonObjs);
            more = jsonObjs.optBoolean("more");
        } catch (JSONException e) {
            // On malformed JSON the exception is printed, and the rows and more stay unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 取投诉和建议列表
     */
    public void CMD_COACH_GETFEEDBACKLIST() {
        // The first branch's calls act on mRequestData: getSuggestListDataInfoList at page 0 or on
        // first use, getNextSuggestListDataInfoList otherwise. The JSON that is sent comes from
        // the later getSuggestListDataInfoList call.
        String content;
        try {
            if (mRequestData == null) {
                mRequestData = new SuggestListData();
                mRequestData.getSuggestListDataInfoList();
            } else {
                if (mRequestData.getPage() < 1) {
                    mRequestData.getSuggestListDataInfoList();
                } else {
                    mRequestData.getNextSuggestListDataInfoList();
                }
            }
            content = mRequestData.getSuggestListDataInfoList();

            mylog.e("send JSON：" + content);
            this.showWaitDialog();
            // The short code 9489 must match the case in messageBack for the reply to reach
            // getData.
            DataLoadTask.getInstance().loadData((short) 9489, content, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
