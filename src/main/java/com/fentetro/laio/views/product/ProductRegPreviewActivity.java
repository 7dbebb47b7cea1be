/*
 * Shows an HTML preview of an enrollment product that arrives in the launching Intent, and lets
 * the user submit it. onCreate reads the html, vasList, regType and money extras. Pressing the
 * submit view turns vasList into a JSON array, shows a loading indicator and calls Product.publish
 * with those values. The reply comes back through messageBack, and a failed request closes the
 * loading indicator and shows its message.
 */
package com.fentetro.laio.views.product;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.product.Product;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;

public class ProductRegPreviewActivity extends BaseTeaActivity implements View.OnClickListener {

    TextView htmlTv;
    TextView subBtn;

    String html;
    String vasList;
    int regType;
    double money;

    Product p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_reg_proview_activity);

        htmlTv = (TextView) findViewById(R.id.html_tv);
        subBtn = (TextView) findViewById(R.id.sub_btn);
        subBtn.setOnClickListener(this);

        html = getIntent().getStringExtra("html");
        vasList = getIntent().getStringExtra("vasList");
        // Missing regType or money extras default to 0.
        regType = getIntent().getIntExtra("regType", 0);
        money = getIntent().getDoubleExtra("money", 0);

        htmlTv.setText(Html.fromHtml(html));
    }

    @Override
    protected void setTitleFunc() {
        setTitle("发布预览");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 closes the screen; the only button this class adds is the left back button.
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void messageBack(int action, String jsonMsg) {
        switch (action) {
            case 10499:
                Loading.close();
                p = Product.prase(jsonMsg);
                // The dialog shows the parsed content; its button closes the preview only when the
                // parsed code is 1, so any other code leaves the preview open to try again.
                Utils.showDialog(this, p.getContent(), "返回", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (p != null && p.getCode() == 1) {
                            finish();
                        }
                    }
                });
                break;

            default:
                super.messageBack(action, jsonMsg);
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String msg) {
        Loading.close();
        Utils.showDialog(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_btn:
                try {
                    // Parsing comes before Loading.show, so an unparseable vasList only prints the
                    // exception and leaves no loading indicator open; the request sends a fixed 1
                    // with the stored type, amount and service array.
                    JSONArray ja = new JSONArray(vasList);
                    Loading.show(this);
                    Product.publish(this, 1, regType, money, ja);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

}
