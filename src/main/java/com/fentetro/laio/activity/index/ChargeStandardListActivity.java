/*
 * Shows the charge standards as groups and children in an expandable list, loaded by a
 * DataLoadTask request with code 10084 and no body, and parsed with fastjson into
 * ChargeStandardListData. In select mode (extra "param_key" true), tapping a child returns it to
 * the caller under "result_key". Otherwise, tapping a child opens a popup whose one option
 * launches ChargeStandardModifyActivity for that child, and the Add button launches the same
 * activity with no child. An OK result from either launch reloads the list.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ChargeStandardListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ChargeStandardListData;
import com.fentetro.laio.dialog.OptionPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收费标准列表
 *
 */
public class ChargeStandardListActivity extends BaseTeaActivity implements OptionPopWindows.ItemClickCallback {
    /**
     * Shared by the add and modify launches, so onActivityResult reloads after either one.
     */
    private final int REQUEST_CODE = 10;

    private LinearLayout mLLayoutParent;
    private ExpandableListView mList;
    private ChargeStandardListAdapter mAdapter;

    private OptionPopWindows popWindow;
    private List<String> items = new ArrayList<>();
    /**
     * Remembers the tapped child between the child click and the popup choice; both stay -1 until
     * the first tap.
     */
    private int mGroupIndex = -1, mChildIndex = -1;
    private boolean isSelectMode = false;

    @Override
    public void messageBack(int what, String message) {
        switch (what) {
            case 10084:
                parseResult(message);
                break;
            default:
                super.messageBack(what, message);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_standard_list);
        isSelectMode = getIntent().getBooleanExtra("param_key", false);
        initView();
        getData();
    }

    public void initView() {

        // The Add button is only added outside select mode; its id 10 is handled in
        // actionBarButtonCallBack.
        if (!isSelectMode) {
            addRightButton((new ImageTextButton(ChargeStandardListActivity.this, 10, "添加", null)));// 添加
        }

        // The parent layout serves as the anchor when the popup is shown.
        mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
        mList = (ExpandableListView) findViewById(R.id.expand_list_charge_standard);
        mAdapter = new ChargeStandardListAdapter(this);
        mList.setAdapter(mAdapter);

        // The popup has a single entry, so position 0 in onItemClickCallback is always modify.
        String[] optItemString = new String[]{"修改"};
        items.addAll(Arrays.asList(optItemString));
        popWindow = new OptionPopWindows(this, items);
        popWindow.setItemCallBack(this);

        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                if (isSelectMode) {
                    Intent intent = new Intent();
                    // The child object from the adapter is passed back as the result, and the
                    // activity closes.
                    intent.putExtra("result_key", mAdapter.getChild(groupPosition, childPosition));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    mGroupIndex = groupPosition;
                    mChildIndex = childPosition;
                    popWindow.showPopWindows(mLLayoutParent);
                }

                return false;
            }
        });
    }


    /**
     * Sends no request body; the reply arrives in messageBack under the same code 10084.
     */
    public void getData() {
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10084, null, this);
    }

    public void parseResult(String result) {
        closeWaitDialog();
        ChargeStandardListData bean = JSON.parseObject(result, ChargeStandardListData.class);
        // The info list from the parsed reply replaces what the adapter shows.
        mAdapter.setmList(bean.getInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only an OK result reloads; a cancelled add or modify leaves the list as it is.
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
        }
    }

    /**
     * PopWindow item点击事件
     */
    @Override
    public void onItemClickCallback(PopupWindow popupWindow, AdapterView<?> parent, View view,
                                    int position, long id) {
        switch (position) {
            case 0: // 修改
                Intent intent = new Intent(this, ChargeStandardModifyActivity.class);
                // Uses the group and child indices saved at the last child tap.
                intent.putExtra("param_key", mAdapter.getChild(mGroupIndex, mChildIndex));
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
        // The popup is dismissed after any choice.
        popupWindow.dismiss();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("收费标准");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // 添加导航栏按钮
        addLeftButton(Config.abBack.clone());// 返回
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0: // 返回
                // Back reports RESULT_CANCELED, so a caller waiting in select mode gets no child.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case 10:
                // The add action opens the modify screen without a "param_key" extra.
                startActivityForResult(new Intent(this, ChargeStandardModifyActivity.class), REQUEST_CODE);
                break;
        }
    }
}
