/*
 * Fetches a service-agreement text from the server and shows it in a WebView. Both loadData
 * overloads go through send, which builds the JSON request and sends command 10502 through
 * DataLoadTask with this fragment as listener. messageBack stores the reply's Content in mHtml and
 * calls show, which renders only once the WebView also exists, so the reply and onCreateView may
 * come in either order. Replies with other codes go to the base class.
 */
package com.fentetro.laio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.tcp.DataLoadTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品内容、退费规则、学员保障页签：按协议类型取协议正文（10502，回复 Content 为 HTML）。
 * 正文先存下，视图建好后显示（宿主提交替换后立即调用 loadData）。
 */
public class FragmentServiceProtocol extends BaseFragment {

    private WebView mWebView;
    private String mHtml;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_protocol, container, false);
        mWebView = (WebView) view.findViewById(R.id.webView);
        show();
        return view;
    }

    /**
     * @param ReqType      协议申请方式（1无登录在线查询）
     * @param ProtocolType 服务协议类型（0：招生授权约定，1：申请退费规则，2：学员保障）
     * @param Type         协议申请者类型（0学员，1教练）
     * @param Id           产品或订单 Id
     */
    public void loadData(int ReqType, int ProtocolType, int Type, int Id) {
        send(ReqType, ProtocolType, Type, Id, null);
    }

    public void loadData(int ReqType, int ProtocolType, int Type, int Id, int OrderType) {
        send(ReqType, ProtocolType, Type, Id, OrderType);
    }

    /**
     * OrderType is boxed so the four-argument overload can leave the key out: loadData(1, 2, 0,
     * 15) sends ReqType 1, ProtocolType 2, Type 0 and Id 15 with no OrderType. A JSONException is
     * only logged, and the request still goes out.
     */
    private void send(int ReqType, int ProtocolType, int Type, int Id, Integer OrderType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ReqType", ReqType);
            jsonObject.put("ProtocolType", ProtocolType);
            jsonObject.put("Type", Type);
            jsonObject.put("Id", Id);
            if (OrderType != null) {
                jsonObject.put("OrderType", OrderType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 10502, jsonObject.toString(), this);
    }

    @Override
    public void messageBack(int code, String result) {
        if (code == 10502) {
            try {
                // optString gives an empty string when Content is missing, so the page goes blank;
                // a reply that is not JSON is only logged, and the last text stays.
                mHtml = new JSONObject(result).optString("Content");
                show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            super.messageBack(code, result);
        }
    }

    private void show() {
        if (mWebView != null && mHtml != null) {
            mWebView.loadDataWithBaseURL("", mHtml, "text/html", "utf-8", "");
        }
    }
}
