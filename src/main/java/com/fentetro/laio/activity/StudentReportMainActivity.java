/*
 * Shows students waiting to be reported in a pull list, lets the user tick rows, filter them by
 * name or phone, and send the ticked rows to StudentReportActivity. Rows load through
 * MyReportAdapter, whose live list mList is what the screen displays. adapterDataList keeps a
 * separate copy of the full set, so a search can narrow the display and a reset can restore it.
 * Both lists hold the same row objects, so a tick made in a filtered view still counts. Each tick
 * change calls refreshBottomText, which sums the amounts and counts the ticked rows from the full
 * copy whenever that copy has rows.
 */
package com.fentetro.laio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.StudentReportData;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.IconButton;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class StudentReportMainActivity extends BaseTeaActivity {

    /**
     * Kept at 23 characters, the tag length that older Android releases allow.
     */
    private static final String TAG = "StudentReportMainActivi";
    CustomPullRefreshListView lv_content;
    TextView tv_empty;
    /**
     * Its rows are copied into the adapter once in onCreate, so rows added to this list later do
     * not reach the screen by themselves.
     */
    private List<StudentReportData.StuListBean> dataList;
    private MyReportAdapter adapter;
    private TextView tv_total_money;
    private TextView tv_stu_num;
    private TextView layout_report;
    //是否全选
    private boolean isAllChoose = true;
    /**
     * The current select-all button in the action bar, kept so the old button can be removed
     * before a relabeled one is added.
     */
    private View choose;
    private LinearLayout ll_search;
    private EditText et_search_input;
    private FrameLayout fl_clear_input;
    private ImageButton ib_clear_input;

    /**
     * The full set of loaded rows, separate from the adapter's displayed list. It is refilled on
     * each refresh that brings rows, or filled lazily from the displayed list by the first search.
     * While it is empty, search and reset fall back to whatever is displayed.
     */
    private List<StudentReportData.StuListBean> adapterDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_report_stu);
        lv_content = (CustomPullRefreshListView) findViewById(R.id.lv_content);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_stu_num = (TextView) findViewById(R.id.tv_stu_num);
        layout_report = (TextView) findViewById(R.id.layout_report);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        et_search_input = (EditText) findViewById(R.id.et_search_input);
        ib_clear_input = (ImageButton) findViewById(R.id.ib_clear_input);
        fl_clear_input = (FrameLayout) findViewById(R.id.fl_clear_input);
        dataList = new ArrayList<>();
        adapter = new MyReportAdapter(this, lv_content);
        // dataList is still empty here, so this adds no rows; the list is filled by CMD_GetData at
        // the end of onCreate.
        adapter.addAdapterDataList(dataList);

        lv_content.setAdapter(adapter);

        layout_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked rows come from the full set, so rows hidden by the current search are
                // still reported.
                ArrayList<StudentReportData.StuListBean> checkedList = getCheckedList();
                if (checkedList.size() <= 0) {
                    showToastLongTime("请选择上报学员");
                } else {
                    Intent intent = new Intent(StudentReportMainActivity.this, StudentReportActivity.class);
                    intent.putParcelableArrayListExtra("checked_data", checkedList);
                    // Request code 16 is matched again in onActivityResult.
                    startActivityForResult(intent, 16);
                }

            }
        });

        adapter.setOnRefreshOrLoadListener(new AbsPullListViewAdapter.OnRefreshOrLoadListener() {
            @Override
            public void onRefresh(boolean haveData) {
                // Only a refresh that brought rows replaces the full set; an empty refresh keeps
                // the previous copy and totals.
                if (haveData) {
                    adapterDataList.clear();
                    // Copied rather than shared, because the adapter's list is cleared during
                    // searches and this copy must survive that.
                    adapterDataList.addAll(adapter.getAdapterDataList());
                    refreshBottomText();
                }
            }

            @Override
            public void onLoadMore(boolean haveData, int count) {
            }
        });

        fl_clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which resets the list as well, so a
                // clear resets it twice.
                et_search_input.setText("");
                resetListData();
            }
        });

        ib_clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_input.setText("");
                resetListData();
            }
        });


        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true only for the search action leaves every other editor action to
                // the default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard(et_search_input, StudentReportMainActivity.this);
                    if (!TextUtils.isEmpty(et_search_input.getText().toString())) { // 判断edittext是否为空
                        //关联查询本地列表数据
                        loadAndShowSearchData();
                    } else {
                        Toast.makeText(StudentReportMainActivity.this, "请输入姓名或电话号码搜索",
                                Toast.LENGTH_SHORT).show();
                        resetListData();
                    }
                    flag = true;
                }
                return flag;
            }
        });

        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the list narrows while typing without pressing search.
                if (!TextUtils.isEmpty(et_search_input.getText().toString())) { // 判断edittext是否为空
                    //关联查询本地列表数据
                    loadAndShowSearchData();
                } else {
                    resetListData();
                }
            }
        });

        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 开始拖动列表时收起键盘
                        hideSoftKeyboard(et_search_input, StudentReportMainActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(et_search_input, StudentReportMainActivity.this);
                // Returning false lets the list still scroll and take taps after the keyboard is
                // hidden.
                return false;
            }
        });

        adapter.notifyDataSetChanged();

        // With no rows yet, this shows an amount of zero and zero people.
        refreshBottomText();
        CMD_GetData();
    }

    /**
     * Matches rows whose name contains key, case-sensitively, scanning the full set. If the full
     * set is empty it is first filled from the displayed list, so a search made before the first
     * refresh callback works on whatever is shown. Example: key "张三1" matches both "张三1" and
     * "张三12".
     */
    private List<StudentReportData.StuListBean> getLocalDataByName(String key) {
        if (adapterDataList.size() == 0) {
            adapterDataList.addAll(adapter.getAdapterDataList());
        }
        List<StudentReportData.StuListBean> resultList = new ArrayList<>();
        for (StudentReportData.StuListBean stuListBean : adapterDataList) {
            if (stuListBean.getName().contains(key)) {
                resultList.add(stuListBean);
            }
        }
        return resultList;
    }

    /**
     * Name matches go first and phone matches after them. The displayed list is replaced, while
     * the full set is left untouched for a later reset.
     */
    private void loadAndShowSearchData() {
        //搜索姓名
        List<StudentReportData.StuListBean> localDataByName = getLocalDataByName(et_search_input.getText().toString());

        //搜索电话号
        List<StudentReportData.StuListBean> localDataByPhone = getLocalDataByPhone(et_search_input.getText().toString());
        adapter.clearDataList();
        adapter.addAdapterDataList(localDataByName);
        adapter.addAdapterDataList(localDataByPhone);
        adapter.notifyDataSetChanged();

    }

    /**
     * When the full set is empty, the displayed rows stay as they are and are only redrawn.
     */
    private void resetListData() {
        if (adapterDataList.size() != 0) {
            adapter.clearDataList();
            adapter.addAdapterDataList(adapterDataList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same lookup as getLocalDataByName but on the phone text, so a partial number such as "1357"
     * matches every phone containing it.
     */
    private List<StudentReportData.StuListBean> getLocalDataByPhone(String key) {
        if (adapterDataList.size() == 0) {
            adapterDataList.addAll(adapter.getAdapterDataList());
        }
        List<StudentReportData.StuListBean> resultList = new ArrayList<>();
        for (StudentReportData.StuListBean stuListBean : adapterDataList) {
            if (stuListBean.getPhone().contains(key)) {
                resultList.add(stuListBean);
            }
        }
        return resultList;
    }

    /**
     * 获取等待上报学员请求
     */
    private void CMD_GetData() {
        JSONObject obj = new JSONObject();
        // Sends an empty JSON body; 10386 and 999 are passed to the adapter's loadData as they
        // stand.
        adapter.loadData(obj, (short) 10386, 999);
    }

    /**
     * Only delegates to the base class; no reply handling happens in this class.
     */
    @Override
    public void messageBack(int method, int statusCode, int requestID) {
        super.messageBack(method, statusCode, requestID);
    }

    @Override
    public void messageBack(int method, String json) {
        super.messageBack(method, json);
    }

    /**
     * Fills dataList with 35 rows, all with car type C1 and amount 120.0. Each phone is the fixed
     * 10-digit prefix plus the index, cut to 11 characters. Index 7 gives 13578451247, and index
     * 12 gives 135784512412, which is cut to 13578451241.
     */
    private void initData() {
        for (int i = 0; i < 35; i++) {
            StudentReportData.StuListBean data = new StudentReportData.StuListBean();
            data.setName("张三" + i);
            data.setPhone("1357845124" + i);
            if (data.getPhone().length() > 11) {
                data.setPhone(data.getPhone().substring(0, 11));
            }
            data.setCarType("C1");
            data.setAmount(120.0);
            dataList.add(data);
        }
    }

    /**
     * Sets isAllChoose to true as soon as one displayed row is unticked. It becomes false only
     * when every displayed row is ticked, and an empty list also gives false. True therefore means
     * the button should offer select all.
     */
    private void isAllChooseOrNot() {
        for (StudentReportData.StuListBean data : adapter.getAdapterDataList()) {
            if (!data.isChecked()) {
                isAllChoose = true;
                return;
            }
        }
        isAllChoose = false;
    }

    /**
     * Rebuilds the button only when the flag has changed, so repeated calls in the same state
     * leave the action bar alone. The label follows the flag: 全选 while some row is unticked, 取消全选
     * once all rows are ticked.
     */
    private void refreshRightAllChooseBtnText() {
        boolean tmpIsAllChoose = isAllChoose;
        isAllChooseOrNot();
        if (tmpIsAllChoose != this.isAllChoose) {
            if (isAllChoose) {
                removeActionBarButton(choose);
                choose = addRightButton(new ImageTextButton(this, 11, "全选", null));
            } else {
                removeActionBarButton(choose);
                choose = addRightButton(new ImageTextButton(this, 11, "取消全选", null));
            }
        }
    }

    /**
     * Sums the amounts of the ticked rows in the full set. Example: three ticked rows of 120.0
     * give 360 before Utils.toAccurate formats it, and 3 people; with none ticked, both read zero.
     */
    private void refreshBottomText() {
        ArrayList<StudentReportData.StuListBean> checkedList = getCheckedList();
        double totalMoney = 0;
        int sumPeople = checkedList.size();
        for (int i = 0; i < checkedList.size(); i++) {
            totalMoney += checkedList.get(i).getAmount();
        }

        tv_total_money.setText("上报金额: " + Utils.toAccurate(totalMoney));
        tv_stu_num.setText("上报人数: " + sumPeople + "人");
    }

    /**
     * Ticks or unticks only the rows now displayed; rows hidden by a search keep their state.
     */
    private void refreshRightAllChooseUI() {
        if (isAllChoose) {
            for (StudentReportData.StuListBean data : adapter.getAdapterDataList()) {
                data.setChecked(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            for (StudentReportData.StuListBean data : adapter.getAdapterDataList()) {
                data.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tracks whether the search bar is shown, so the search button can toggle it.
     */
    boolean searchViewVisible = false;

    private void showSearch() {
        // Starts one full bar height above its place and slides down into place over 100 ms.
        TranslateAnimation mShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        mShowAnim.setDuration(100);
        ll_search.setAnimation(mShowAnim);
        ll_search.setVisibility(View.VISIBLE);
        searchViewVisible = true;
    }

    /**
     * Hides without animation and restores the full set, but leaves the typed text in the field.
     */
    private void hideSearch() {
        ll_search.setVisibility(View.GONE);
        searchViewVisible = false;
        resetListData();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("待上报学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // ID 50 is matched in actionBarButtonCallBack to toggle the search bar.
        addRightButton(new IconButton(this, 50, R.drawable.search1));
    }

    @Override
    protected void actionBarButtonCallBack(int buttonID, View btn, Event e) {
        switch (buttonID) {
            case 0:
                finish();
                break;
            // Button 10 repeats the report button's check and launch.
            case 10:
                Log.i(TAG, "actionBarButtonCallBack: ");
                ArrayList<StudentReportData.StuListBean> checkedList = getCheckedList();
                if (checkedList.size() <= 0) {
                    showToastLongTime("请选择上报学员");
                } else {
                    Intent intent = new Intent(StudentReportMainActivity.this, StudentReportActivity.class);
                    intent.putParcelableArrayListExtra("checked_data", checkedList);
                    startActivityForResult(intent, 16);
                }
                break;
            case 50:
                if (searchViewVisible) {
                    hideSearch();
                } else {
                    showSearch();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 16 with RESULT_OK no local step runs; the result always goes on to the base
        // class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns an empty list while the adapter is not yet built. Reads the full set when it has
     * rows, otherwise the displayed list, and copies that list first so the scan runs on a list
     * that does not change.
     */
    private ArrayList<StudentReportData.StuListBean> getCheckedList() {
        ArrayList<StudentReportData.StuListBean> tmpList = new ArrayList<>();
        List<StudentReportData.StuListBean> tmpDdapterDataList = new ArrayList<>();
        if (adapter != null) {
            if (adapterDataList.size() != 0) {
                tmpDdapterDataList.addAll(adapterDataList);
            } else {
                tmpDdapterDataList.addAll(adapter.getAdapterDataList());
            }

            for (StudentReportData.StuListBean waitRepotStuData : tmpDdapterDataList) {
                if (waitRepotStuData.isChecked()) {
                    tmpList.add(waitRepotStuData);
                }
            }
        }
        return tmpList;
    }

    /**
     * Parcelable row with string fields. The Parcel constructor must read in the same order that
     * writeToParcel writes, and the flag travels as one byte, 1 for ticked.
     */
    public static class WaitRepotStuData implements Parcelable {
        String name;
        String phoneNum;
        String carType;
        String money;
        boolean isChecked;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.phoneNum);
            dest.writeString(this.carType);
            dest.writeString(this.money);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        public WaitRepotStuData() {
        }

        protected WaitRepotStuData(Parcel in) {
            this.name = in.readString();
            this.phoneNum = in.readString();
            this.carType = in.readString();
            this.money = in.readString();
            this.isChecked = in.readByte() != 0;
        }

        public static final Parcelable.Creator<WaitRepotStuData> CREATOR = new Parcelable.Creator<WaitRepotStuData>() {
            @Override
            public WaitRepotStuData createFromParcel(Parcel source) {
                return new WaitRepotStuData(source);
            }

            @Override
            public WaitRepotStuData[] newArray(int size) {
                return new WaitRepotStuData[size];
            }
        };
    }

    /**
     * An inner class, so it can call the activity's refreshBottomText and use its adapter field;
     * its mList is the displayed list.
     */
    private class MyReportAdapter extends AbsPullListViewAdapter<StudentReportData.StuListBean, MyReportAdapter.ViewHolder> {

        public MyReportAdapter(Context context) {
            super(context);
        }

        public MyReportAdapter(Context context, PullToRefreshListView listView) {
            super(context, listView);
        }

        @Override
        public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onPullItemClick(parent, view, position, id);
            // Flips the tick on the tapped row. The row object is shared with the full set, so the
            // change shows in the totals at once.
            StudentReportData.StuListBean waitRepotStuData = mList.get(position);
            waitRepotStuData.setChecked(!waitRepotStuData.isChecked());
            adapter.notifyDataSetChanged();
            refreshBottomText();

        }

        @Override
        public void doReslut(int tag, String json) {
            // Parses the reply with fastjson and appends its student list, passing on the isMore
            // flag.
            StudentReportData data = JSON.parseObject(json, StudentReportData.class);
            addListData(data.getStuList(), data.isMore());
        }

        /**
         * Returns the live list, not a copy, so callers that keep it must copy it, as onRefresh
         * does.
         */
        public List<StudentReportData.StuListBean> getAdapterDataList() {
            return mList;
        }

        public void addAdapterDataList(List<StudentReportData.StuListBean> beanList) {
            mList.addAll(beanList);
            notifyDataSetChanged();
        }

        public void addAdapterData(StudentReportData.StuListBean bean) {
            mList.add(bean);
            notifyDataSetChanged();
        }

        public void clearDataList() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public View createItemView() {
            return mInflater.inflate(R.layout.item_wait_report_stu, null);
        }

        @Override
        public ViewHolder setItemHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_phone_num = (TextView) view.findViewById(R.id.tv_phone_num);
            viewHolder.tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            return viewHolder;
        }

        @Override
        public void setItemViewContent(ViewHolder holder, StudentReportData.StuListBean data, int position) {

            if (data.isChecked()) {
                holder.iv_check.setImageResource(R.drawable.red_selected);
            } else {
                holder.iv_check.setImageResource(R.drawable.gray_not_select);
            }
            holder.tv_name.setText(data.getName());
            holder.tv_phone_num.setText(data.getPhone());
            holder.tv_car_type.setText(data.getCarType());
            // Joining with "" turns the formatted amount into text for setText.
            holder.tv_money.setText("" + Utils.toAccurate(data.getAmount()));

        }

        /**
         * Caches the views of one row so each is looked up once per row view.
         */
        class ViewHolder {
            ImageView iv_check;
            TextView tv_name;
            TextView tv_phone_num;
            TextView tv_car_type;
            TextView tv_money;
        }
    }
}
