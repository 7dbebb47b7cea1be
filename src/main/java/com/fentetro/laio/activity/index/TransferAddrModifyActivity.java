/*
 * Lets the user enter a pickup address, resolve it to coordinates and save it on the server,
 * either as a new address or as an edit of one passed in. onCreate reads an optional
 * TransferAddrData from result_key. initView then sets the title and, when an address was passed
 * in, fills the text and AddrId; otherwise AddrId stays 0. The right action-bar button runs
 * submitAddr, which looks up the text with AddrParseUtils and sends request 10072 with the address
 * and its latitude and longitude. messageBack hands that reply to parseResult, which shows the
 * server's message and closes with RESULT_OK only on code 1.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.AddrParseUtils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.AddrParseData;
import com.fentetro.laio.data.me.TransferAddrData;
import com.fentetro.laio.data.me.TransferAddrSubData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址添加修改
 */
public class TransferAddrModifyActivity extends BaseTeaActivity {
    private TextView mEdtName;
    private TransferAddrData mBean = null;
    /**
     * 0 when adding; set to the passed address's id when editing, and sent as AddrId in both
     * cases.
     */
    private int AddrId = 0;

    @Override
    public void messageBack(int errCode, String result) {
        switch (errCode) {
            case 10072:
                parseResult(result);
                break;

            default:
                super.messageBack(errCode, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_address_modify);
        mBean = (TransferAddrData) getIntent().getSerializableExtra(
                "result_key");
        initView();
    }

    public void initView() {
        mEdtName = (TextView) findViewById(R.id.edtName);
        if (mBean == null) {
            setTitle("添加接送地址");
        } else {
            setTitle("修改接送地址");
            mEdtName.setText(mBean.getAddr());
            AddrId = mBean.getAddrId();
        }
    }

    /**
     * A trimmed address that is empty stops with a toast. Otherwise the wait dialog stays up
     * across the asynchronous address lookup and the server request. A failed lookup shows a
     * prompt and calls Loading.close, while a successful one sends request 10072, and parseResult
     * later closes the dialog.
     */
    public void submitAddr() {
        final String Addr = mEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(Addr)) {
            showToastShortTime("请输入接送地址");
        } else {
            showWaitDialog();
            AddrParseUtils.parseAddr(Addr,
                    new AddrParseUtils.AddrResultListener() {

                        @Override
                        public void onAddrResultListener(AddrParseData data) {
                            // Both a null lookup result and one without a result field count as
                            // failure, since the coordinates come from data.result.location.
                            if (data == null || data.result == null) {
                                showPrompt(getString(R.string.address_parse_error_tip));
                                Loading.close();
                            } else {
                                JSONObject js = new JSONObject();
                                try {
                                    js.put("AddrId", AddrId);
                                    js.put("Addr", Addr);
                                    js.put("AddrLat", data.result.location.lat);
                                    js.put("AddrLng", data.result.location.lng);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // When the JSON cannot be built, no request is sent.
                                    return;
                                }
                                DataLoadTask.getInstance()
                                        .loadData(
                                                (short) 10072,
                                                js.toString(), TransferAddrModifyActivity.this);
                            }
                        }
                    });
        }
    }

    /**
     * The prompt's button decides the outcome: with Code 1 it sets RESULT_OK and finishes,
     * otherwise it only dismisses so the user can edit and try again. A null parse result shows
     * nothing.
     */
    public void parseResult(String result) {
        closeWaitDialog();
        final TransferAddrSubData bean = JSON.parseObject(result,
                TransferAddrSubData.class);
        if (bean != null) {
            showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (bean.getCode() == 1) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The title is set in initView instead, according to whether an address was passed in.
     */
    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 2, "完成",
                null));
    }

    /**
     * Id 2 is the "完成" button added above and submits the address; id 0 cancels and closes.
     */
    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 2:
                submitAddr();
                break;
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}
