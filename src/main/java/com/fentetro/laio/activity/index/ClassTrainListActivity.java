/*
 * Shows the training classes returned by request 10053 in a list. The boolean "param_key" extra
 * switches between two modes. In select mode, tapping a row returns that item under RESULT_KEY
 * with RESULT_OK. Otherwise, tapping a row that is not system-built-in opens an option popup whose
 * only entry, "修改" (modify), starts ClassTrainModifyActivity with the item, and the "添加" (add)
 * button starts it with no item. Both launches use REQUEST_CODE, and a RESULT_OK from either
 * reloads the list.
 */
package com.fentetro.laio.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.ClassTrainAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTrainListData;
import com.fentetro.laio.dialog.OptionPopWindows;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassTrainListActivity extends BaseTeaActivity implements OptionPopWindows.ItemClickCallback {
    private ListView mListClassTrain;
    private ClassTrainAdapter mAdapter;
    private LinearLayout mLLayoutParent;
    private OptionPopWindows popWindow;
    /**
     * Shared by the add and modify launches, so onActivityResult refreshes after either one.
     */
    private final int REQUEST_CODE = 10;

    /**
     * Read from the "param_key" extra in onCreate before initView, which relies on it.
     */
    private boolean isSelectMode = false;

    private List<String> items = new ArrayList<String>();
    /**
     * Row picked for the option popup; stays -1 until a non-system row is tapped, and the popup is
     * only shown after it is set.
     */
    private int mIndex = -1;
    /**
     * Key under which select mode returns the chosen item to the caller.
     */
    public static final String RESULT_KEY = "result_key";

    @Override
    public void messageBack(int what, String msgContent) {
        switch (what) {
            // Reply to the list request; every other message goes to the base class.
            case 10053:
                parseResult(msgContent);
                break;
            default:
                super.messageBack(what, msgContent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_train_list);

        isSelectMode = getIntent().getBooleanExtra("param_key", false);

        initView();

        getClassTrain();
    }

    public void initView() {
        // The add button is offered only outside select mode, since select mode just picks an
        // item.
        if(!isSelectMode){
            addRightButton(new ImageTextButton(this, 10, "添加", null));
        }
        mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
        mListClassTrain = (ListView) findViewById(R.id.list_ClassTrain);

        mAdapter = new ClassTrainAdapter(this);
        mListClassTrain.setAdapter(mAdapter);

        String[] optItemString = new String[] { "修改" };
        // The position of each entry here is what onItemClickCallback switches on; position 0 is
        // "修改".
        items.addAll(Arrays.asList(optItemString));

        popWindow = new OptionPopWindows(this, items);
        popWindow.setItemCallBack(this);

        mListClassTrain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isSelectMode){
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_KEY, mAdapter.getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    ClassTrainListActivity.this.finish();
                }else{
                    // Rows with isSystem equal to 1 are built-in: they show a toast instead of the
                    // edit popup.
                    if (mAdapter.getItem(position).getIsSystem() == 1) {
                        showToastShortTime("系统内置项不能修改");
                    } else {
                        mIndex = position;
                        popWindow.showPopWindows(mLLayoutParent);
                    }
                }
            }
        });
    }

    public void getClassTrain() {
        // The wait dialog is closed in parseResult when reply 10053 arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10053, null, this);
    }

    public void parseResult(String result) {
        closeWaitDialog();

        ClassTrainListData bean = JSON.parseObject(result, ClassTrainListData.class);
        // Replaces the adapter's whole list with the server's info list, so a reload shows fresh
        // data.
        mAdapter.setmList(bean.getInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Reload only when the edit screen reports success; a cancel leaves the list as it
                // is.
                if (resultCode == Activity.RESULT_OK) {
                    getClassTrain();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClickCallback(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent intent = new Intent(ClassTrainListActivity.this, ClassTrainModifyActivity.class);
                // Passes the row saved in mIndex, so the edit screen opens in modify mode for it.
                intent.putExtra("param_key", mAdapter.getItem(mIndex));
                startActivityForResult(intent, REQUEST_CODE);
                break;

            default:
                break;
        }
        // The popup is dismissed whichever entry was chosen.
        popupWindow.dismiss();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训班次");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // id 0 closes with RESULT_CANCELED; id 10 is the add button from initView.
            case 0:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case 10:
                Intent intent = new Intent(ClassTrainListActivity.this, ClassTrainModifyActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            default:
                break;
        }

    }

}
