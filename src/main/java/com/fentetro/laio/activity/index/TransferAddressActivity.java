/*
 * Shows the user's pickup and drop-off addresses and lets the user pick one, edit one or add one.
 * getData sends request 10071, and the reply comes back through messageBack to parseResult, which
 * fills the adapter and shows the add button only when the list is empty. In select mode, set by
 * the "param_key" extra, tapping a row returns that address to the caller. Otherwise the tap opens
 * AddressAddorModifyActivity, and an RESULT_OK result from that screen triggers a fresh getData.
 * parseResult uses imageTextButton, so setActionBarButtonFunc must have created it before the
 * first reply arrives.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.TransferAddressAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.TransferAddrListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * 接送地址信息
 */
public class TransferAddressActivity extends BaseTeaActivity {
    public static final String RESULT_KEY = "result_key";
    private final int REQUEST_CODE = 10;
    private LinearLayout mLLayoutParent;
    private ListView mList;
    private TransferAddressAdapter mAdapter;
    private int mIndex = -1;
    private boolean isSelectMode = false;
    private ImageTextButton imageTextButton;

    /**
     * 消息回调
     */
    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 10071:// 获取接送地址列表
                parseResult(result);
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    /**
     * 界面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_address_list);
        // The extra defaults to false, so a plain launch opens the list for editing rather than
        // for picking.
        isSelectMode = getIntent().getBooleanExtra("param_key", false);
        initView();
        getData();
    }

    /**
     * 控件初始化
     */
    public void initView() {
        mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
        mList = (ListView) findViewById(R.id.list_TransferAddress);
        mAdapter = new TransferAddressAdapter(this);
        mList.setAdapter(mAdapter);
        String[] editButtonText = new String[] { "修改" };
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelectMode) {
                    // The whole adapter item goes back under RESULT_KEY. The return stops the code
                    // below from also opening the editor.
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, mAdapter.getItem(position)));
                    finish();
                    return;
                }
                Intent intent = new Intent(TransferAddressActivity.this,
                        AddressAddorModifyActivity.class);
                // Adding and editing both send Type 1, and the edit case differs only by also
                // passing the chosen item under "param_key_two".
                intent.putExtra("Type", 1);
                intent.putExtra("param_key_two", mAdapter.getItem(position));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    /**
     * 获取数据
     */
    public void getData() {
        showWaitDialog();
        // No request body is sent. The reply is matched by the same id 10071 in messageBack.
        DataLoadTask.getInstance().loadData((short) 10071, null, this);
    }

    /**
     * 解析返回数据
     */
    public void parseResult(String result) {
        // Closes the dialog that getData opened, before parsing, so a parse failure cannot leave
        // the dialog showing.
        closeWaitDialog();
        TransferAddrListData bean = JSON.parseObject(result,
                TransferAddrListData.class);
        mAdapter.setmList(bean.getInfo());
        // For example, one stored address gives size 1 and hides "添加", while an empty list shows
        // it so the user can create the first entry.
        if(bean.getInfo().size()>0){
            imageTextButton.setVisibility(View.GONE);
        }else{
            imageTextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A cancelled or failed edit leaves the shown list untouched, and only a
                    // confirmed change costs a reload.
                    getData();
                }
                break;

            default:
                break;
        }


    }

    @Override
    protected void setTitleFunc() {
        setTitle("接送地址");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The id 2 given here is the one actionBarButtonCallBack matches to open the add screen.
        imageTextButton = new ImageTextButton(this, 2, "添加", null);
        addLeftButton(Config.abBack.clone());
        addRightButton(imageTextButton);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // The back button reports RESULT_CANCELED, so a caller in select mode receives no
                // address.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case 2:
                Intent intent = new Intent(TransferAddressActivity.this,
                        AddressAddorModifyActivity.class);
                intent.putExtra("Type", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

}
