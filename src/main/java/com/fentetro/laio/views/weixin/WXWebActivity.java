package com.fentetro.laio.views.weixin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;

/**
 * 微信 H5 支付：加载支付页（base_url_str），页面跳转到 weixin:// 时交给微信客户端。
 * 关闭后支付页（PayActivity）再向服务器确认支付结果。
 */
public class WXWebActivity extends BaseTeaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_result);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // startActivity throws when no app handles the address. The exception is
                        // turned into a prompt to install WeChat instead of a crash.
                        showPrompt("请先安装微信");
                    }
                    return true;
                }
                return false;
            }
        });
        String url = getIntent().getStringExtra("base_url_str");
        // Without the extra, nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("微信支付");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
