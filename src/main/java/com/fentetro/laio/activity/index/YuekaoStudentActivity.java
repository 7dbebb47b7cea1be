/*
 * Shows the students for one batch, identified by the KeMu, BatchDate, CarType and Ground extras
 * of the launching Intent, and lets the user check or uncheck each student. The list is fetched
 * page by page through DataLoadTask with request code 9218, and each checkbox toggle sends one
 * operation request with code 9219; both responses come back through messageBack under the same
 * code. A toggle updates the row at once and records the student's row in mOperationMap, so that a
 * failed result can flip the row back. The search text and the ShowAll action bar toggle are
 * copied into mData before every list request, and changing either one reloads from the first
 * page.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.YueKaoStudentData;
import com.fentetro.laio.data.index.YueKaoStudentOperationData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YuekaoStudentActivity extends BaseTeaActivity {
    /**
     * Filled from the Intent extras in onCreate and copied into both the list request and every
     * operation request.
     */
    String KeMu, BatchDate, CarType, Ground;
    TextView yuekaostudent_txtGround, yuekaostudent_txtCarType,
            yuekaostudent_txtTopmsg;
    Widget_Input yuekaostudent_edtCondition;
    Widget_Button yuekaostudent_btnSearch;
    ListView yuekaostudent_listView;
    ImageTextButton right;

    MyAdapter adapter;
    YueKaoStudentData mData;
    YueKaoStudentOperationData mOperationData;

    /**
     * Sent with every list request; it starts true and is flipped by action bar button 2, which
     * also reloads the list.
     */
    boolean ShowAll = true;
    /**
     * Holds the search text as it was when the search button was last pressed, not whatever is
     * currently typed in the input.
     */
    String Condition = "";

    /**
     * Maps a student id to the row position of that student's pending operation, so the 9219
     * response can find the row to revert and refresh.
     */
    HashMap<Integer, Integer> mOperationMap = new HashMap<Integer, Integer>();

    @Override
    public void messageBack(int what, String value) {
        // Each code matches one loadData call in this class: 9218 carries a list page and 9219
        // carries the result of one checkbox operation.
        switch (what) {
            case 9218:
                getData(value);
                break;
            case 9219:
                closeWaitDialog();
                try {
                    JSONObject js = new JSONObject(value);
                    YueKaoStudentOperationData data = YueKaoStudentOperationData.initData(js);
                    // This break leaves the whole switch, so a result that could not be parsed
                    // skips the adapter refresh below.
                    if (data == null)
                        break;

                    // The row is found with getStudentIdResult, while the entry is removed further
                    // down with getStudentId.
                    Integer location = mOperationMap.get(data.getStudentIdResult());
                    if (location == null)
                        break;

                    boolean isSelect = mData.infoList.get(location).isSelect();

                    // 如果操作失败，则更改状态
                    if (location != null && mData.infoList.size() > location && !data.isIsSuccess()) {
                        showPrompt(getString(R.string.tip), data.getFailMsg());
                        if (!isSelect)
                            isSelect = true;
                        else
                            isSelect = false;
                        mData.infoList.get(location).setSelect(isSelect);
                        adapter.notifyDataSetChanged();
                    }

                    if (data.getTopmsg() != null) {
                        // "&nbsp;" is swapped for a full-width space before Html.fromHtml renders
                        // the top message.
                        yuekaostudent_txtTopmsg.setText(Html.fromHtml(data.getTopmsg().replace("&nbsp;", "　")));
                    }

                    // Clears the pending entry for the student once the result has been handled.
                    mOperationMap.remove(data.getStudentId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a success, a failure or a caught exception, but not after either of
                // the early breaks above.
                adapter.notifyDataSetChanged();
                break;
            default:
                super.messageBack(what, value);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuekao_student);
        Intent intent = getIntent();
        KeMu = intent.getStringExtra("KeMu");
        BatchDate = intent.getStringExtra("BatchDate");
        CarType = intent.getStringExtra("CarType");
        Ground = intent.getStringExtra("Ground");
        yuekaostudent_txtGround = (TextView) findViewById(R.id.yuekaostudent_txtGround);
        yuekaostudent_txtCarType = (TextView) findViewById(R.id.yuekaostudent_txtCarType);
        yuekaostudent_listView = (ListView) findViewById(R.id.yuekaostudent_listView);
        yuekaostudent_txtTopmsg = (TextView) findViewById(R.id.yuekaostudent_txtTopmsg);
        yuekaostudent_edtCondition = (Widget_Input) findViewById(R.id.yuekaostudent_edtCondition);
        yuekaostudent_btnSearch = (Widget_Button) findViewById(R.id.yuekaostudent_btnSearch);
        // The two parts are joined by a full-width space, the same character used to replace
        // "&nbsp;" in the top message.
        setTitle(BatchDate+"　"+KeMu);

        yuekaostudent_txtGround.setText("场地：" + Ground);
        yuekaostudent_txtCarType.setText("车型：" + CarType);

        yuekaostudent_btnSearch.setOnClickListener(clickListener);
        // Tapping the input clears its text and sets it to black before the user types.
        yuekaostudent_edtCondition.setOnClickListener(clickListener);

        adapter = new MyAdapter(this);

        mData = new YueKaoStudentData();
        mOperationData = new YueKaoStudentOperationData();

        yuekaostudent_listView.setAdapter(adapter);

        // Loads the first page at once, using the defaults ShowAll true and an empty Condition.
        getYueKaoStudentList(false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.yuekaostudent_edtCondition:
                    yuekaostudent_edtCondition.setText("");
                    yuekaostudent_edtCondition.setTextColor(Color.BLACK);
                    break;
                case R.id.yuekaostudent_btnSearch:
                    Condition = yuekaostudent_edtCondition.getText().toString();
                    getYueKaoStudentList(false);
                    break;
            }
        }
    };

    private void getData(String value) {
        closeWaitDialog();
        // The wait dialog is closed first, so an empty response still dismisses it.
        if (value == null || value.equals(""))
            return;
        try {
            JSONObject jobj = new JSONObject(value);
            // The response is parsed into mData here; the list is emptied for a fresh search in
            // getYueKaoStudentList, not in this method.
            mData.addDataInfoList(jobj);

            yuekaostudent_txtTopmsg.setText(Html.fromHtml(mData.getTopmsg().replace("&nbsp;", "　")));

            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the shared row list before the activity is torn down.
        if (mData != null)
            mData.infoList.clear();
        super.onDestroy();
    }

    /**
     * 获取约考学员名单
     *
     * @param isMore 是否加载更多
     */
    private void getYueKaoStudentList(boolean isMore) {
        // All filters are copied again on every call, so the latest ShowAll and Condition values
        // go with both first-page and next-page requests.
        mData.setKeMu(KeMu);
        mData.setBatchDate(BatchDate);
        mData.setCarType(CarType);
        mData.setGround(Ground);
        mData.setShowAll(ShowAll);
        mData.setCondition(Condition);
        String content = null;
        try {
            if (isMore)
                content = mData.getNextDataInfoList();
            else {
                // The request body is built before the list is cleared, and the empty list is
                // shown while the new page loads.
                content = mData.getDataInfoList();
                mData.infoList.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the request threw, content stays null: nothing is sent and no wait dialog
        // appears.
        if (content != null) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 9218), content, this);
        }
    }

    /**
     * The arguments are copied into the single shared mOperationData, so each call overwrites the
     * fields of the previous call before serialising.
     */
    private void getYueKaoOperate(String KeMu, String BatchDate, String CarType, String Ground, int StudentId, int Operation) {
        mOperationData.setKeMu(KeMu);
        mOperationData.setBatchDate(BatchDate);
        mOperationData.setCarType(CarType);
        mOperationData.setGround(Ground);
        mOperationData.setStudentId(StudentId);
        mOperationData.setOperation(Operation);

        String content = null;
        try {
            content = mOperationData.getYueKaoStudentOperationData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (content != null) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 9219), content, this);
        }
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count is the size of mData.infoList, or zero when it is missing; getItem and
            // getItemId are not used, because rows are read straight from that list.
            if (mData != null && mData.infoList != null)
                return mData.infoList.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when no recycled view is supplied; otherwise the holder
            // stored in the view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_yuekao_student_cell,
                        null);
                holder.yuekaostudent_cell_chkName = (CheckBox) convertView.findViewById(R.id.yuekaostudent_cell_chkName);
                holder.yuekaostudent_cell_txtPhone = (TextView) convertView.findViewById(R.id.yuekaostudent_cell_txtPhone);
                holder.yuekaostudent_cell_layLoading = (RelativeLayout) convertView.findViewById(R.id.yuekaostudent_cell_layLoading);
                holder.yuekaostudent_cell_layMore = (RelativeLayout) convertView.findViewById(R.id.yuekaostudent_cell_layMore);
                holder.yuekaostudent_cell_btnMore = (Widget_Link) convertView.findViewById(R.id.yuekaostudent_cell_btnMore);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final YueKaoStudentData.Info info = mData.infoList.get(position);
            holder.yuekaostudent_cell_chkName.setText(info.getName());
            // The checkbox tag holds the student id of the row it is currently bound to.
            holder.yuekaostudent_cell_chkName.setTag(info.getStudentId());
            holder.yuekaostudent_cell_chkName.setChecked(info.isSelect());
            holder.yuekaostudent_cell_txtPhone.setText(Html.fromHtml(info.getPhone()));

            // A new listener is set on every bind, capturing this row's position and info. For
            // example, an unchecked row at position 3 for student 57 becomes selected, records 57
            // to 3 in the map and sends operation 1; an unselect sends operation 0.
            holder.yuekaostudent_cell_chkName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int Operation = 0;
                    if (info.isSelect()){
                        Operation = 0;
                        mData.infoList.get(position).setSelect(false);
                    }
                    else{
                        Operation = 1;
                        mData.infoList.get(position).setSelect(true);
                    }
                    mOperationMap.put(info.getStudentId(), position);
                    getYueKaoOperate(KeMu, BatchDate, CarType, Ground, info.getStudentId(), Operation);
                }
            });

            // Only the last row shows the "more" footer, and only while mData.isMore() reports
            // another page; every other row hides both footer layouts.
            if (position == mData.infoList.size() - 1
                    && mData.isMore()) {
                holder.yuekaostudent_cell_layLoading
                        .setVisibility(View.GONE);
                holder.yuekaostudent_cell_layMore.setVisibility(View.VISIBLE);
                holder.yuekaostudent_cell_btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the adapter's holder field, which points at the holder set by the
                        // most recent getView call.
                        MyAdapter.this.holder.yuekaostudent_cell_layLoading
                                .setVisibility(View.VISIBLE);
                        MyAdapter.this.holder.yuekaostudent_cell_layMore
                                .setVisibility(View.GONE);
                        // Requests the next page without clearing, so the rows already loaded stay
                        // on screen.
                        getYueKaoStudentList(true);
                    }
                });
            } else {
                holder.yuekaostudent_cell_layLoading
                        .setVisibility(View.GONE);
                holder.yuekaostudent_cell_layMore.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * One holder field is shared by the adapter and reassigned on each getView call.
         */
        ViewHolder holder = null;
    }

    /**
     * Caches the cell's views so that findViewById runs only when a row is inflated.
     */
    public final class ViewHolder {
        CheckBox yuekaostudent_cell_chkName;
        TextView yuekaostudent_cell_txtPhone;
        RelativeLayout yuekaostudent_cell_layLoading;
        RelativeLayout yuekaostudent_cell_layMore;
        Widget_Link yuekaostudent_cell_btnMore;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // The right button gets id 2, which actionBarButtonCallBack handles; the back button
        // arrives there as id 0.
        addRightButton(right = new ImageTextButton(this, 2, "已约", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                this.finish();
                break;
            case 2:
                // The button label names the mode a tap will switch to: after switching to ShowAll
                // false it reads "全部", and after switching back it reads "已约". Either change
                // reloads from the first page.
                if (ShowAll) {
                    ShowAll = false;
                    right.setTitle("全部");
                } else {
                    ShowAll = true;
                    right.setTitle("已约");
                }
                getYueKaoStudentList(false);
                break;
        }
    }
}
