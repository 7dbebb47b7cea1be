/*
 * Shows a trainer's list of training students in two tabs, pending (StatusType 1) and finished
 * (StatusType 3), and lets the trainer start a session, toggle a student's boarding state and end
 * a session. Rows are paged by the inner adapter, which sends request code 10295 with the
 * StatusType filter and fills its own list from each reply. Other server replies arrive in
 * messageBack, which shows their message and reloads the list on success. Ending a session opens a
 * full-screen popup built from three local database tables that are loaded at startup into
 * per-subject lists. Shared fields such as isWait and popupWindow, and tags on the popup's
 * containers, carry state between these steps.
 */
package com.fentetro.laio.activity.jiesong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.TrainOperation;
import com.fentetro.laio.data.db.TrainTeachCommentData;
import com.fentetro.laio.data.db.TrainTeachitemData;
import com.fentetro.laio.data.db.TrainTeachitemQuestionData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.BadgeView;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员列表
 */
public class TrainStuListActivity extends BaseTeaActivity implements IResponseListener, View.OnClickListener {

    /**
     * Pull-to-refresh list; doReslut switches it between PULL_FROM_START and BOTH depending on
     * whether the server reports more pages.
     */
    CustomPullRefreshListView mPullListView;
    /**
     * Anchor view handed to DialogUtils.showPopWindows when the end-training popup is shown.
     */
    LinearLayout mLLayParent;

    MyStudentClassListAdapter mListAdapter;

    /**
     * Request codes passed to startActivityForResult; onActivityResult does not check them and
     * reloads on any result whose intent carries result_key 1.
     */
    private final int Request_Add_Stu = 4;
    private final int Request_Code_Start_Train = 5;

    /**
     * Starts as an empty list in onCreate and is replaced on each 10295 reply in messageBack; the
     * rows themselves are drawn from the adapter's own list, filled in doReslut.
     */
    TrainOperation.TrainStuList mTrainStuList = null;
    /**
     * Null until a 10296 reply arrives; while null, every row hides its boarding and begin/end
     * buttons, and once set it decides per train type whether boarding can be toggled.
     */
    TrainOperation.TrainStuClassTypeList mTrainStuClassTypeList = null;

    /**
     * Kept so refreshRightTopButton can remove the add-student button and re-add it only on the
     * pending tab.
     */
    View addStu;

    //tab
    boolean isWait = true;
    /**
     * Index 0 is the pending tab and index 1 the finished tab; viewarr holds the matching
     * underline views that setBtnStyle shows or hides.
     */
    private TextView[] tvarr = new TextView[2];
    private View[] viewarr = new View[2];

    /**
     * When non-null at a successful 10307 reply, that student is started right after the popup
     * closes instead of the list being reloaded.
     */
    private TrainOperation.TrainStu wantStart = null;


    /**
     * One content container per popup tab, in tabTitle order; each is tagged with a subject id (2,
     * 3, 0) that later becomes TestSubId on submit.
     */
    List<LinearLayout> mLLlist = new ArrayList<>();
    /**
     * Non-null only while the end-training popup is open; it is cleared when the outside area is
     * tapped or after a successful 10307 reply.
     */
    PopupWindow popupWindow = null;

    /**
     * Filled asynchronously by getLaioTrainDBinfo and split by test subject id, the numeric suffix
     * being that id; they stay null until the query callbacks run.
     */
    List<TrainTeachCommentData> teachCommentList0, teachCommentList2, teachCommentList3;
    List<TrainTeachitemData> teachitemList0, teachitemList2, teachitemList3;
    List<TrainTeachitemQuestionData> teachitemQuestionList;
    /**
     * Popup tab labels: position 0 holds subject 2, position 1 subject 3 and position 2 the trial
     * tab, whose container is tagged subject 0.
     */
    String[] tabTitle = {"科目二", "科目三", "试学"};
    LinearLayout llSuper;
    OptionTab optiontab;
    /**
     * Currently highlighted list tab (0 pending, 1 finished); changeView compares against it so
     * the styling changes only when the tab really changes.
     */
    int curIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, true);

        // Gives mTrainStuList a non-null value before the first 10295 reply.
        mTrainStuList = new TrainOperation.TrainStuList();

        // initView also issues the first load for the pending tab, so the adapter must exist
        // before the calls that follow.
        initView();
        // Its reply, code 10296, fills mTrainStuClassTypeList and redraws the rows so their action
        // buttons appear.
        TrainOperation.LoadTrainStuClassTypeList(this);
        // Starts the asynchronous database reads that feed the end-training popup; showPopWindows
        // refuses to open until they have finished.
        getLaioTrainDBinfo();
    }

    private void initView() {
        setContentView(R.layout.activity_train_list);

        mLLayParent = (LinearLayout) findViewById(R.id.mLLayParent);

        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);

        tvarr[0] = (TextView) findViewById(R.id.tv_wait);
        tvarr[1] = (TextView) findViewById(R.id.tv_finish);

        viewarr[0] = (View) findViewById(R.id.view_1);
        viewarr[1] = (View) findViewById(R.id.view_2);


        // The adapter is given the pull list so it can drive paging; it must be set here before
        // loadData at the end of this method uses mListAdapter.
        mListAdapter = new MyStudentClassListAdapter(this, mPullListView);
        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Starts with pull-down only; doReslut enables pull-up once the server says more rows
        // exist.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Pull-down reloads the active tab from its first page, and pull-up asks the adapter for
        // the next page with the same request.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                mListAdapter.loadNextData();
            }
        });
        tvarr[0].setOnClickListener(this);
        tvarr[1].setOnClickListener(this);

        // Initial load uses StatusType 1, matching the starting isWait value of true.
        loadData(1);  ///加载数据
    }

    /**
     * Reloads whichever tab is active: isWait true sends StatusType 1, false sends StatusType 3.
     */
    private void refreshDataList() {
        if (isWait)
            loadData(1);
        else
            loadData(3);
    }

    /**
     * Builds the filter {"StatusType": type} and hands it to the adapter with request code 10295;
     * a JSONException from put is only printed, and the request is still sent.
     */
    private void loadData(int type) {
        JSONObject js = new JSONObject();
        try {
            js.put("StatusType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mListAdapter.loadData(js, (short) 10295);
    }

    /**
     * A child screen asks for a reload by putting result_key 1 in its result intent; any other
     * value, or no intent at all, leaves the list as is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            int result = data.getIntExtra("result_key", 0);
            if (result == 1) {
                mListAdapter.loadData((short) 10295);
            }
        }
    }

    /**
     * Handles server replies by code, always closing the loading indicator first, so a request
     * opened with Loading.show ends here whatever its code.
     */
    @Override
    public void messageBack(int code, String result) {
        super.messageBack(code, result);
        Loading.close();
        switch (code) {
            case 10295: {
                mTrainStuList = JSON.parseObject(result, TrainOperation.TrainStuList.class);
                mListAdapter.notifyDataSetChanged();
                break;
            }
            case 10296: {
                mTrainStuClassTypeList = JSON.parseObject(result, TrainOperation.TrainStuClassTypeList.class);
                mListAdapter.notifyDataSetChanged();
                break;
            }
            // Both codes share one reply shape: the server message is shown as a toast, and the
            // active tab is reloaded only when the reply code is 1.
            case 10304:
            case 10305: {
                TrainOperation.TrainOperationCommonBack back = JSON.parseObject(result, TrainOperation.TrainOperationCommonBack.class);
                Toast.makeText(TrainStuListActivity.this, back.getContent(), Toast.LENGTH_LONG).show();
                if (back.getCode() == 1) {
                    refreshDataList();
                }
                break;
            }
            // On success the popup is closed before either starting the pending student or
            // reloading, so the list never refreshes under an open popup.
            case 10307: {
                TrainOperation.TrainOperationCommonBack back = JSON.parseObject(result, TrainOperation.TrainOperationCommonBack.class);
                Toast.makeText(TrainStuListActivity.this, back.getContent(), Toast.LENGTH_LONG).show();
                if (back.getCode() == 1) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        // Set to null so later checks see that no popup is open.
                        popupWindow = null;
                    }
                    if (wantStart != null) {
                        stuStartTrain(wantStart);
                        // Cleared so the next successful 10307 reply reloads the list instead of
                        // starting this student again.
                        wantStart = null;
                    } else
                        refreshDataList();
                }
                break;
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训学员列表");

    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Button id 2 is the one actionBarButtonCallBack treats as add-student.
        addStu = addRightButton(2, new ImageTextButton(this, 10, "添加学员+", null));
    }

    /**
     * Removes the current right button and re-adds it only on the pending tab, so the finished tab
     * shows no add-student button; call it after isWait has changed.
     */
    private void refreshRightTopButton() {
        removeActionBarButton(addStu);
        if (isWait) {
            addStu = addRightButton(2, new ImageTextButton(TrainStuListActivity.this, 10, "添加学员+", null));
        }
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        if (id == 0) {  // 返回
            finish();
        } else if (id == 2) { // 添加学员
            // The add screen's result returns to onActivityResult, which reloads the list when it
            // reports result_key 1.
            Intent i = new Intent(TrainStuListActivity.this, TrainStuAddStuActivity.class);
            startActivityForResult(i, Request_Add_Stu);
        }
    }

    /**
     * Status 2 sends a begin-class request with the order id and buyer UUID under a loading
     * indicator that messageBack closes; status 1 opens StartTrainingActivity for a result; any
     * other status does nothing.
     */
    private void stuStartTrain(TrainOperation.TrainStu data) {
        if (data.getStatus() == 2) {
            Loading.show(TrainStuListActivity.this);
            TrainOperation.TrainStuBeginClass beginClass = new TrainOperation.TrainStuBeginClass();
            beginClass.setOrderId(data.getOrderId());
            beginClass.setBuyerUUID(data.getBuyerUUID());
            TrainOperation.LoadTrainStuBeginClass(beginClass, this);
        } else if (data.getStatus() == 1) {
            Intent intent = new Intent(TrainStuListActivity.this.getView().getContext(), StartTrainingActivity.class);
            startActivityForResult(intent, Request_Code_Start_Train);
        }
    }

    /**
     * Builds and shows the end-training popup for one student and returns true, or shows a toast
     * and returns false when the database lists are not loaded yet. Checking only the subject-2
     * lists is enough, because each database callback assigns its subject 0, 2 and 3 lists
     * together.
     */
    public boolean showPopWindows(final TrainOperation.TrainStu studata) {
        boolean ret = false;
        if (teachCommentList2 != null &&
                teachitemList2 != null &&
                teachitemQuestionList != null) {
            // isDel on a question is reused as its checked flag inside the popup, so every flag is
            // reset to keep boxes from a previous popup from starting checked.
            if (teachitemQuestionList != null)
                for (TrainTeachitemQuestionData data : teachitemQuestionList) {
                    data.setIsDel(0);
                }
            // Drops the containers of any earlier popup before the new ones are built.
            mLLlist.clear();
            View contentView = LayoutInflater.from(this).inflate(R.layout.activity_train_list_over, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            optiontab = (OptionTab) contentView.findViewById(R.id.optiontab);
            llSuper = (LinearLayout) contentView.findViewById(R.id.llSuper);

            LinearLayout out_ll = (LinearLayout) contentView.findViewById(R.id.out_ll);
            out_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });

            // The first tab uses the container inside the popup's own layout; the loop inflates
            // the same layout once for each remaining title (two more for three titles) and
            // detaches its container, because a view that still has a parent cannot be added to
            // scview later.
            mLLlist.add((LinearLayout) contentView.findViewById(R.id.ll_kemu));
            int i;

            for (i = 0; i < tabTitle.length - 1; i++) {
                LinearLayout tmpll = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.activity_train_list_over, null).findViewById(R.id.ll_kemu);
                ((ViewGroup) tmpll.getParent()).removeView(tmpll);
                mLLlist.add(tmpll);
            }
            // Tags are subject ids: tab 0 is subject 2, tab 1 is subject 3 and tab 2 is subject 0;
            // the switch below fills each container from the matching lists, and submit sends the
            // tag as TestSubId.
            mLLlist.get(0).setTag(2);
            mLLlist.get(1).setTag(3);
            mLLlist.get(2).setTag(0);
            optiontab.setTitle(tabTitle);
            //设置选项栏目字体大小
            optiontab.setTextSize(20);

            // On a tab change, the tab's container replaces the content of scview and its
            // selection is reset: the checked item is cleared, the question boxes are removed, all
            // badges go to 0, every question flag is cleared and the selected-question tag is
            // dropped, so returning to a tab starts fresh. The code expects each item child to be
            // a FrameLayout whose child 1 is the BadgeView.
            optiontab.setOptionTabChangeListener(new OptionTab.OptionTabChangeListener() {

                @Override
                public void onOptionTabChangeListener(View view, int position) {
                    ViewGroup vg = (ViewGroup) llSuper.findViewById(R.id.scview);
                    vg.removeAllViews();
                    vg.addView(mLLlist.get(position));

                    AutoLinearLayout tmpAuto = (AutoLinearLayout) mLLlist.get(position).findViewById(R.id.autoLLkemu);
                    tmpAuto.cleanChecked();
                    LinearLayout tmpChengdu = (LinearLayout) mLLlist.get(position).findViewById(R.id.autoLLchengdu);
                    tmpChengdu.removeAllViews();
                    for (int i = 0; i < tmpAuto.getChildCount(); i++) {
                        BadgeView bv = (BadgeView) ((FrameLayout) tmpAuto.getChildAt(i)).getChildAt(1);
                        bv.setBadgeCount(0);
                    }
                    for (TrainTeachitemQuestionData data : teachitemQuestionList) {
                        data.setIsDel(0);
                    }

                    tmpChengdu.setTag(null);
                }
            });

            // Each container has its item, comment and question areas emptied and then refilled
            // according to its subject tag.
            for (LinearLayout tmpLL : mLLlist) {
                final AutoLinearLayout autoLLkemu = (AutoLinearLayout) tmpLL.findViewById(R.id.autoLLkemu);

                final RadioGroup autoPingyu = (RadioGroup) tmpLL.findViewById(R.id.autoLLpingyu);
                final LinearLayout autochengdu = (LinearLayout) tmpLL.findViewById(R.id.autoLLchengdu);

                autoLLkemu.removeAllViews();
                autoPingyu.removeAllViews();
                autochengdu.removeAllViews();

                // The item list is put in RADIO check state; the submit check reads its selection
                // through getSelected.
                autoLLkemu.setState(AutoLinearLayout.CheckState.RADIO);
                autoLLkemu.setOnChangeListener(new AutoLinearLayout.OnChangeListener() {

                    @Override
                    public void change(View kemuView, int position, AutoLinearLayout.ChangeState state) {
                        // On check, the item is highlighted and its question boxes are rebuilt by
                        // matching TrainItemId against the item at the same index in the tag list;
                        // this relies on the items having been added in list order by
                        // addTrainContent.
                        if (state == AutoLinearLayout.ChangeState.CHECKED) {
                            final List<TrainTeachitemData> tmpTrainTeachitemData =
                                    (List<TrainTeachitemData>) autoLLkemu.getTag();
                            setTestSubStyle(kemuView, true);

                            autochengdu.removeAllViews();
                            for (TrainTeachitemQuestionData qdata : teachitemQuestionList) {
                                if (qdata.getTrainItemId() == tmpTrainTeachitemData.get(position).getId()) {
                                    final CheckBox cb = createCheckBox(qdata.getName(), qdata);
                                    autochengdu.addView(cb);

                                    // A question already flagged is checked before its listener is
                                    // attached, so restoring it neither re-adds it to the tag list
                                    // nor raises the badge a second time.
                                    if (qdata.getIsDel() == 1) {
                                        cb.setChecked(true);
                                    }
                                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            final TrainTeachitemQuestionData trainTeachitemQuestionData =
                                                    (TrainTeachitemQuestionData) buttonView.getTag();
                                            List<TrainTeachitemQuestionData> tmpTrainTeachitemQuestionData;

                                            // The selected-question list is created lazily and
                                            // stored as the question area's tag; it is shared by
                                            // all items of the tab. For example, checking two
                                            // questions under one item raises that item's badge to
                                            // 2 and leaves two entries in the list, and unchecking
                                            // one lowers both to 1.
                                            if (autochengdu.getTag() == null) {
                                                tmpTrainTeachitemQuestionData = new ArrayList<>();
                                                autochengdu.setTag(tmpTrainTeachitemQuestionData);
                                            } else
                                                tmpTrainTeachitemQuestionData
                                                        = (List<TrainTeachitemQuestionData>) autochengdu.getTag();
                                            if (isChecked) {
                                                trainTeachitemQuestionData.setIsDel(1);
                                                tmpTrainTeachitemQuestionData.add(trainTeachitemQuestionData);
                                                FrameLayout fl = (FrameLayout) kemuView;
                                                BadgeView bv = (BadgeView) fl.getChildAt(1);
                                                bv.setBadgeCount(bv.getBadgeCount() + 1);
                                            } else {
                                                trainTeachitemQuestionData.setIsDel(0);
                                                tmpTrainTeachitemQuestionData.remove(trainTeachitemQuestionData);
                                                FrameLayout fl = (FrameLayout) kemuView;
                                                BadgeView bv = (BadgeView) fl.getChildAt(1);
                                                bv.setBadgeCount(bv.getBadgeCount() - 1);
                                            }
                                        }
                                    });

                                }
                            }
                        } else if (state == AutoLinearLayout.ChangeState.NORMAL) {
                            // An unchecked item only loses its highlight; its flagged questions
                            // stay recorded and its badge keeps its count.
                            setTestSubStyle(kemuView, false);
                        }
                    }
                });

                // The tag is the Integer subject id set above; comment radio buttons take their
                // database id as view id, so getCheckedRadioButtonId later returns the comment id
                // directly.
                switch ((Integer) tmpLL.getTag()) {
                    case 0:
                        for (TrainTeachCommentData data : teachCommentList0) {
                            RadioButton rb = createRadioButton(data.getName());
                            rb.setId((int) data.getId());
                            autoPingyu.addView(rb);
                        }
                        autoPingyu.setTag(teachCommentList0);
                        // For subject 0 no items are added, and the first eight children of the
                        // item list's parent are hidden.
                        for (i = 0; i < 8; i++) {
                            ((ViewGroup) autoLLkemu.getParent()).getChildAt(i).setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        for (TrainTeachCommentData data : teachCommentList2) {
                            RadioButton rb = createRadioButton(data.getName());
                            rb.setId((int) data.getId());
                            autoPingyu.addView(rb);
                        }
                        autoPingyu.setTag(teachCommentList2);
                        for (TrainTeachitemData data : teachitemList2) {
                            addTrainContent(autoLLkemu, data.getName());
                        }
                        autoLLkemu.setTag(teachitemList2);
                        break;
                    case 3:
                        for (TrainTeachCommentData data : teachCommentList3) {
                            RadioButton rb = createRadioButton(data.getName());
                            rb.setId((int) data.getId());
                            autoPingyu.addView(rb);
                        }
                        autoPingyu.setTag(teachCommentList3);
                        for (TrainTeachitemData data : teachitemList3) {
                            addTrainContent(autoLLkemu, data.getName());
                        }

                        autoLLkemu.setTag(teachitemList3);
                        break;
                }
            }
            // The popup is shown before its bottom button is wired, so setButtonAction can find
            // its views in contentView.
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            DialogUtils.showPopWindows(popupWindow, contentView, this.mLLayParent);
            setButtonAction(contentView, optiontab, studata);

            // Train type 2 is locked to tab 2 (subject 0) without firing the tab listener and the
            // tabs are disabled; every other type keeps tab 2 unavailable.
            if (studata.getTrainType() == 2) {
                optiontab.setSelectionWithoutListener(2);
                optiontab.setEnabled(false);
            } else {
                List<Integer> list = new ArrayList<>();
                list.add(2);
                optiontab.setNoEnableList(list);
            }
            ret = true;
        } else {
            showToastLongTime("数据正在更新，请稍后再试！");
        }
        return ret;

    }

    /**
     * Wires the bottom button to check and submit the selected tab. The checks run in order (item
     * chosen, mastery questions chosen except on tab 2, comment chosen), and the first one that
     * fails shows its prompt. When all pass, it sends a TrainStuOver request under a loading
     * indicator; the popup stays open, and messageBack dismisses it on a successful 10307 reply.
     */
    private void setButtonAction(final View contentView, final OptionTab optiontab,
                                 final TrainOperation.TrainStu studata) {
        Widget_Image_Text_Btn tmpBtn = (Widget_Image_Text_Btn) contentView.findViewById(R.id.btn_bottom_one);
        {
            tmpBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<TrainTeachitemQuestionData> tmpTrainTeachitemQuestionData = null;
                    LinearLayout tmpll = mLLlist.get(optiontab.getSelectionIndex());
                    AutoLinearLayout autoLLkemu = (AutoLinearLayout) tmpll.findViewById(R.id.autoLLkemu);
                    RadioGroup autoPingyu = (RadioGroup) tmpll.findViewById(R.id.autoLLpingyu);
                    LinearLayout autochengdu = (LinearLayout) tmpll.findViewById(R.id.autoLLchengdu);
                    EditText etRemark = (EditText) contentView.findViewById(R.id.etRemark);

                    if (autochengdu.getTag() != null)
                        tmpTrainTeachitemQuestionData = (List<TrainTeachitemQuestionData>) autochengdu.getTag();
                    // A null question list means no question was checked in this tab since its
                    // last reset; a list emptied by unchecking boxes is not null, so it passes
                    // this check.
                    if (autoLLkemu.getSelected().size() == 0)
                        showPrompt("请选择本次培训内容");
                    else if (optiontab.getSelectionIndex() != 2 && tmpTrainTeachitemQuestionData == null)
                        showPrompt("请选择掌握程度");
                    else if (autoPingyu.getCheckedRadioButtonId() == -1)
                        showPrompt("请选择教学综合评语");
                    else {

                        TrainOperation.TrainStuOver trainStuOver = new TrainOperation.TrainStuOver();
                        // Only questions still flagged isDel 1 are sent, and the subject id comes
                        // from the container's tag.
                        trainStuOver.getTeachItemQueList().addAll(findAllCheck(autochengdu));
                        trainStuOver.setTeachCmtId((int) autoPingyu.getCheckedRadioButtonId());
                        trainStuOver.setOrderId(studata.getOrderId());
                        trainStuOver.setBuyerUUID(studata.getBuyerUUID());
                        trainStuOver.setTestSubId((Integer) tmpll.getTag());
                        trainStuOver.setTeachCmtDesc(etRemark.getText().toString());
                        Loading.show(TrainStuListActivity.this);
                        TrainOperation.LoadTrainStuOver(trainStuOver, TrainStuListActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Returns the ids of the questions in the view's tag list whose isDel is 1; the view's tag
     * must already hold the list built by the checkbox listener.
     */
    private List<Integer> findAllCheck(ViewGroup view) {
        List<Integer> list = new ArrayList<>();
        List<TrainTeachitemQuestionData> tmpTrainTeachitemQuestionData =
                (List<TrainTeachitemQuestionData>) view.getTag();
        for (TrainTeachitemQuestionData data : tmpTrainTeachitemQuestionData) {
            if (data.getIsDel() == 1)
                list.add((int) data.getId());
        }
        return list;
    }

    @SuppressLint("NewApi")
    private void setTestSubStyle(View t, boolean isChecked) {

        FrameLayout fl = (FrameLayout) t;//问题重点，textview 外面包着一层frameLayout，所以需要用到child取得textView
        // Checked items get white text on a tc_style2 background; unchecked items go back to the
        // orange-border look that addTrainContent gives new items.
        if (isChecked) {

            ((TextView) fl.getChildAt(0)).setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
            fl.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.tc_style2));
        } else {
            ((TextView) fl.getChildAt(0)).setTextColor(getResources().getColor(R.color.tc_style2));
            fl.getChildAt(0).setBackgroundResource(R.drawable.group_orange_border_white_body);
        }
    }

    /**
     * Adds one item label with a badge starting at 0; the size is set in COMPLEX_UNIT_PX because
     * getDimension already returns pixels, and the app_gap pixel offset pads all four sides.
     */
    private void addTrainContent(AutoLinearLayout al, String titile) {
        int gap = getResources().getDimensionPixelOffset(R.dimen.app_gap);

        TextView t = new TextView(this);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_desc));
        t.setTextColor(getResources().getColor(R.color.tc_style2));
        t.setBackgroundResource(R.drawable.group_orange_border_white_body);
        t.setPadding(gap, gap, gap, gap);
        t.setText(titile);
        al.addView(t);
        BadgeView badgeView = new BadgeView(this);
        badgeView.setTargetView(t);
        badgeView.setBadgeCount(0);
    }

    /**
     * The tag, here the question data, is what the checkbox listener reads back to flag and record
     * the question.
     */
    private CheckBox createCheckBox(String title, Object tag) {
        CheckBox cb = new CheckBox(this);
        cb.setText(title);
        cb.setButtonDrawable(R.drawable.selector_checkbox_mul);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cb.setPadding(0, 3, 10, 0);
        cb.setTextSize(14);
        cb.setGravity(Gravity.TOP);
        cb.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.black));
        cb.setLayoutParams(lp);
        cb.setTag(tag);
        return cb;
    }

    /**
     * No id is set here; callers give each button its comment's database id so RadioGroup reports
     * that id when it is checked.
     */
    private RadioButton createRadioButton(String title) {
        RadioButton rb = new RadioButton(this);
        rb.setText(title);
        rb.setButtonDrawable(R.drawable.selector_checkbox_mul);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rb.setLayoutParams(lp);
        rb.setGravity(Gravity.TOP);
        rb.setPadding(0, 3, 10, 0);

        rb.setTextSize(14);
        rb.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.black));
        return rb;
    }

    /**
     * Runs three database queries whose callbacks each build fresh lists, keeping only rows with
     * isDel 0 and sorting comments and items into subject buckets 0, 2 and 3; rows with any other
     * subject id are dropped. Until the callbacks run the lists are null, which is why
     * showPopWindows checks them.
     */
    public void getLaioTrainDBinfo() {

        PublicDBManager.getInstance(this).queryList(TrainTeachCommentData.class, "laio_train_teachcomment", new DBCallBack<TrainTeachCommentData>() {
            @Override
            public void onCallBackList(List<TrainTeachCommentData> list) {
                teachCommentList0 = new ArrayList<>();
                teachCommentList2 = new ArrayList<>();
                teachCommentList3 = new ArrayList<>();
                for (TrainTeachCommentData data : list)
                    if (data.getIsDel() == 0)
                        switch (data.getTestSubId()) {
                            case 0:
                                teachCommentList0.add(data);
                                break;
                            case 2:
                                teachCommentList2.add(data);
                                break;
                            case 3:
                                teachCommentList3.add(data);
                                break;
                        }
            }
        });
        PublicDBManager.getInstance(this).queryList(TrainTeachitemData.class, "laio_train_teachitem", new DBCallBack<TrainTeachitemData>() {
            @Override
            public void onCallBackList(List<TrainTeachitemData> list) {
                teachitemList0 = new ArrayList<>();
                teachitemList2 = new ArrayList<>();
                teachitemList3 = new ArrayList<>();
                for (TrainTeachitemData data : list) {
                    if (data.getIsDel() == 0)
                        switch (data.getTestSubId()) {
                            case 0:
                                teachitemList0.add(data);
                                break;
                            case 2:
                                teachitemList2.add(data);
                                break;
                            case 3:
                                teachitemList3.add(data);
                                break;
                        }
                }
            }
        });
        PublicDBManager.getInstance(this).queryList(TrainTeachitemQuestionData.class, "laio_train_teachitem_question", new DBCallBack<TrainTeachitemQuestionData>() {
            @Override
            public void onCallBackList(List<TrainTeachitemQuestionData> list) {
                // Questions are not split by subject; the popup links them to items through
                // TrainItemId.
                teachitemQuestionList = new ArrayList<>();
                for (TrainTeachitemQuestionData data : list) {
                    if (data.getIsDel() == 0)
                        teachitemQuestionList.add(data);
                }
            }
        });
    }

    /**
     * Paged adapter for the student rows; the activity's list tab chooses its filter through
     * loadData, and each reply arrives in doReslut.
     */
    private class MyStudentClassListAdapter extends AbsPullListViewAdapter<TrainOperation.TrainStu, MyStudentClassListAdapter.ViewHolder> {

        /**
         * These labels are also compared against the button text in the click listeners to choose
         * the action, so a change here changes both what is shown and what is done.
         */
        String mBeginStr = "开始培训";
        String mEndStr = "结束培训";
        String mOverStr = "培训已完成";
        String mInCar = "上车";
        String mOutCar = "下车";

        public MyStudentClassListAdapter(Context context, PullToRefreshListView listView) {
            super(context, listView);
        }

        /**
         * The list is cleared only for the first page, so a refresh replaces the rows and later
         * pages append; pull-up stays enabled while isMore reports further pages.
         */
        @Override
        public void doReslut(int code, String result) {
            TrainOperation.TrainStuList list = JSON.parseObject(result, TrainOperation.TrainStuList.class);
            if (Page == PAGE_START_NUM)
                mList.clear();
            if (list.isMore()) {
                mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            addListData(list.getStulist(), false);
        }

        class ViewHolder {
            TextView txtName;
            TextView txtInCar;
            TextView txtBeginTrain;
            TextView txtTrainType;
            Chronometer txtTime;
            TextView tv_data;//培训日期
            TextView tv_error;//异常情况
            TextView tv_stu_drive_process;//查看学员实时驾驶轨迹
        }

        @Override
        public View createItemView() {
            View view = mInflater.inflate(R.layout.activity_train_list_item, null);
            return view;
        }

        @Override
        public ViewHolder setItemHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtInCar = (TextView) convertView.findViewById(R.id.txtInCar);
            holder.txtTime = (Chronometer) convertView.findViewById(R.id.txtTime);
            holder.txtBeginTrain = (TextView) convertView.findViewById(R.id.txtBeginTrain);
            holder.txtTrainType = (TextView) convertView.findViewById(R.id.txtTrainType);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
            holder.tv_stu_drive_process = (TextView) convertView.findViewById(R.id.tv_stu_drive_process);


            return holder;
        }

        /**
         * Binds one row; because row views are reused, every visible state (timer colour, error
         * text, button text, visibility) is set on each call.
         */
        @Override
        public void setItemViewContent(final ViewHolder holder, final TrainOperation.TrainStu data, int position) {
            holder.txtName.setText(data.getBuyerName() + "    " + data.getTrainName());
            holder.txtTime.setText(data.getTrainedTimeStr());
            holder.txtTrainType.setText("培训模式：" + data.getTrainTypeStr());
            holder.tv_data.setText("培训日期：" + data.getTrainTimes());

            // The base is set to now minus the trained time, so the chronometer counts on from it;
            // for 90 trained seconds the base is 90000 ms before now and the first tick shows
            // about 90 seconds.
            holder.txtTime.setBase(SystemClock.elapsedRealtime() - data.getTrainedSecond() * 1000);
            holder.txtTime.setText(StringUtil.Inter2HourTime(data.getTrainedSecond()));



            // value -1 marks that no tick has happened yet: the first tick derives seconds from
            // the base and later ticks add one each, so a freshly bound row restarts from its
            // base.
            holder.txtTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                long value = -1;

                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    if (value == -1)
                        value = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                    else
                        value++;
                    chronometer.setText(StringUtil.Inter2HourTime(value));
                }
            });

            holder.tv_stu_drive_process.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrainStuListActivity.this.mAc, TrainCourseProcessActivity.class);
                    intent.putExtra("BuyerUUID", data.getBuyerUUID());
                    startActivity(intent);
                }
            });

            // A non-zero abnormal status turns the timer red and shows the server's message; zero
            // hides the message and restores grey.
            if (data.getAbnormalStatus() == 0) {
                holder.txtTime.setTextColor(getResources().getColor(R.color.tc_gray));
                holder.tv_error.setVisibility(View.GONE);
            } else {
                holder.txtTime.setTextColor(Color.RED);
                holder.tv_error.setVisibility(View.VISIBLE);
                holder.tv_error.setText(data.getAbnormalMsg());
            }

            // The timer runs only while the student is aboard (aboard 1).
            if (data.getAboard() == 1) {
                holder.txtTime.start();
            } else {
                holder.txtTime.stop();
            }
            // Finished rows show the server's formatted time string in place of the locally
            // formatted one.
            if (data.getTrainStatus() == 3) {
                holder.txtTime.setText(data.getTrainedTimeStr());
            }

            // Without the class-type list, the row's action buttons are hidden and no action can
            // be taken from it.
            if (mTrainStuClassTypeList == null) {
                holder.txtInCar.setVisibility(View.GONE);
                holder.txtBeginTrain.setVisibility(View.GONE);
            } else {
                holder.txtInCar.setVisibility(View.VISIBLE);
                holder.txtBeginTrain.setVisibility(View.VISIBLE);
                // The row data is stored on the buttons so each listener acts on the item
                // currently bound to that reused view.
                holder.txtInCar.setTag(data);
                holder.txtBeginTrain.setTag(data);
                switch (data.getTrainStatus()) {
                    case 0://开始培训
                        holder.txtBeginTrain.setText(mBeginStr);
                        holder.txtBeginTrain.setEnabled(true);
                        holder.txtInCar.setVisibility(View.GONE);

                        break;
                    case 2://结束培训
                        holder.txtBeginTrain.setText(mEndStr);
                        holder.txtBeginTrain.setEnabled(true);
                        // Boarding can be toggled only when CanPause allows it for the row's train
                        // type; aboard 0 offers the board label and any other value the alight
                        // label.
                        if (mTrainStuClassTypeList.CanPause(data.getTrainType())) {
                            if (data.getAboard() == 0)
                                holder.txtInCar.setText(mInCar);
                            else
                                holder.txtInCar.setText(mOutCar);
                        } else
                            holder.txtInCar.setVisibility(View.GONE);
                        break;
                    case 3://培训已完成
                        holder.txtBeginTrain.setVisibility(View.VISIBLE);
                        holder.txtBeginTrain.setEnabled(false);
                        holder.txtBeginTrain.setText(mOverStr);
                        holder.txtInCar.setVisibility(View.GONE);
                        holder.txtTime.stop();
                        break;
                    default:
                        holder.txtBeginTrain.setVisibility(View.GONE);
                        break;
                }
                // The boarding request takes aboard 1 when the button reads the board label and 0
                // when it reads the alight label; its reply is handled in messageBack.
                holder.txtInCar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TrainOperation.TrainStu data = (TrainOperation.TrainStu) v.getTag();
                        TrainOperation.TrainStuStopOrGoon goon = new TrainOperation.TrainStuStopOrGoon();
                        goon.setBuyerUUID(data.getBuyerUUID());
                        goon.setOrderId(data.getOrderId());
                        if (((TextView) v).getText().toString().equalsIgnoreCase(mInCar)) {
                            goon.setAboard(1);
                        } else if (((TextView) v).getText().toString().equalsIgnoreCase(mOutCar)) {
                            goon.setAboard(0);
                        }
                        TrainOperation.LoadTrainStuStopOrGoon(goon, TrainStuListActivity.this);
                    }
                });
                // The begin label starts the training through stuStartTrain and the end label
                // opens the end-training popup; the completed label does nothing, and that button
                // is disabled as well.
                holder.txtBeginTrain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TrainOperation.TrainStu data = (TrainOperation.TrainStu) v.getTag();
                        if (((TextView) v).getText().toString().equalsIgnoreCase(mBeginStr)) {
                            stuStartTrain(data);
                        } else if (((TextView) v).getText().toString().equalsIgnoreCase(mEndStr)) {
                            showPopWindows(data);
                        }
                    }
                });
            }
        }

        /**
         * Returns the first row whose aboard is 1, or null when no row in the adapter's list is
         * aboard.
         */
        private TrainOperation.TrainStu nowInTrain() {
            TrainOperation.TrainStu canChange = null;
            for (TrainOperation.TrainStu data : mList) {
                if (data.getAboard() == 1) {
                    canChange = data;
                    break;
                }
            }
            return canChange;
        }
    }


    /**
     * A tab tap loads with an explicit StatusType and then updates the highlight, isWait and the
     * right button; tapping the tab already shown still reloads it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wait://待完成
                loadData(1);
                changeView(0);
                isWait = true;
                refreshRightTopButton();
                break;
            case R.id.tv_finish://已完成
                loadData(3);
                changeView(1);
                isWait = false;
                refreshRightTopButton();
                break;
        }
    }

    /**
     * Restyling happens only when the tab actually changes: the new tab is highlighted, the old
     * one reset, and curIndex updated.
     */
    private void changeView(int position) {
        if (curIndex != position) {
            setBtnStyle(position, true);
            setBtnStyle(curIndex, false);
            curIndex = position;
        }
    }

    /**
     * Selected tabs get orange text and a visible underline; unselected tabs get grey text and an
     * INVISIBLE underline, which keeps its layout space so the tab row does not shift.
     */
    private void setBtnStyle(int position, boolean isDown) {
        if (position >= 0) {
            if (isDown) {
                tvarr[position].setTextColor(this.getResources().getColor(R.color.bg_orange));
                viewarr[position].setVisibility(View.VISIBLE);
            } else {
                tvarr[position].setTextColor(this.getResources().getColor(R.color.tc_gray));
                viewarr[position].setVisibility(View.INVISIBLE);
            }
        }
    }
}
