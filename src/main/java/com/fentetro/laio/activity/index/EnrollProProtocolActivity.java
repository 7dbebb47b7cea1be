/*
 * Fetches one protocol text with command 10502 and shows it as HTML in a WebView. The title and
 * ProtocolType come from the "ProtocolType" extra. getProtocol builds the request from the other
 * extras; when ReqType is not 1 it asks buildFindItem for the single FindList entry, which
 * subclasses may override to add fields. messageBack loads the reply's Content and closes the wait
 * dialog opened before the request.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招生产品协议：按协议类型取协议正文（10502，与发布页 Product.getProtocol 同一命令）并显示。
 * ReqType 0 发布前按报名类型查；ReqType 1 按已发布产品的 Type、Id 查。
 */
public class EnrollProProtocolActivity extends BaseTeaActivity {

    private WebView mWebView;
    /**
     * 0:驾考服务标准/报名须知 1:退款规则 2:学车保证
     */
    protected int ProtocolType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        mWebView = (WebView) findViewById(R.id.webView);
        ProtocolType = getIntent().getIntExtra("ProtocolType", 0);
        setTitle(ProtocolType == 1 ? "退款规则" : ProtocolType == 2 ? "学车保证" : "服务标准");
        getProtocol();
    }

    private void getProtocol() {
        Intent intent = getIntent();
        int reqType = intent.getIntExtra("ReqType", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ReqType", reqType);
            jsonObject.put("ProtocolType", ProtocolType);
            // Any ReqType other than 1, including an unexpected value, takes the FindList branch.
            if (reqType == 1) {
                jsonObject.put("Type", intent.getIntExtra("Type", 0));
                jsonObject.put("Id", intent.getIntExtra("Id", 0));
                // ClassType is sent only when the caller put that extra, so a missing one is left
                // out rather than sent as 0.
                if (intent.hasExtra("ClassType")) {
                    jsonObject.put("ClassType", intent.getIntExtra("ClassType", 0));
                }
            } else {
                JSONArray findList = new JSONArray();
                findList.put(buildFindItem(intent));
                jsonObject.put("FindList", findList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10502, jsonObject.toString(), this);
    }

    /**
     * Called only when ReqType is not 1, and its result becomes the only element of FindList. For
     * example, RegType 2 gives FindList [{"RegType":2}].
     */
    protected JSONObject buildFindItem(Intent intent) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("RegType", intent.getIntExtra("RegType", 0));
        return item;
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 10502:
                try {
                    // optString gives an empty string when Content is absent, so the page shows
                    // nothing rather than failing.
                    String content = new JSONObject(result).optString("Content");
                    mWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("服务协议");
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
}
