/*
 * Shows the account balance and its income and expense entries, fetched by a single command 8512
 * sent with no body when the screen opens. messageBack parses the reply into the balance label and
 * one text row per entry in a string adapter.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额与收支流水（8512，回复 Balance 与流水列表 List：Time、Amount、Remark）。
 */
public class AccountManagerActivity extends BaseTeaActivity {

    private TextView mTxtBalance;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        mTxtBalance = (TextView) findViewById(R.id.txtBalance);
        ListView listView = (ListView) findViewById(R.id.list_balance);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 8512, null, this);
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 8512:
                try {
                    JSONObject jo = new JSONObject(result);
                    // A missing Balance falls back to 0. Because the double is concatenated as
                    // text, it shows as ￥0.0.
                    mTxtBalance.setText("￥" + jo.optDouble("Balance", 0));
                    JSONArray list = jo.optJSONArray("List");
                    // The adapter is cleared before refilling, so a repeated reply replaces the
                    // rows instead of appending. A missing List leaves the list empty.
                    mAdapter.clear();
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        // Each row is Remark, two spaces and Amount, with Time on a second line.
                        // For example, Remark refund with Amount 50 gives "refund  50.0" above the
                        // Time text.
                        mAdapter.add(item.optString("Remark") + "  " + item.optDouble("Amount")
                                + "\n" + item.optString("Time"));
                    }
                } catch (JSONException e) {
                    // An element that is not a JSON object ends the loop here, and the rows added
                    // so far stay.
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
        setTitle("账户余额");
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
