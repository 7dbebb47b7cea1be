/*
 * Shows the students passed in as "checked_data" with their fees and a total, and on submit sends
 * their StuIDs, plus the upper org when its auth is valid, as command 10387. The reply arrives in
 * messageBack. On Code 1 it opens StuReportDetailActivity with the returned OrderID and OrderNum,
 * returns RESULT_OK to the caller and closes; otherwise the server's Content is shown. mList is
 * filled once in onCreate and read again by onClick, so the rows shown and the rows submitted are
 * the same list.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.StudentReportData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 上报学员：确认待上报页勾选的学员（checked_data），生成上报订单（10387，回复 Code、Content、
 * OrderID、OrderNum），成功后进上报订单详情去支付。
 */
public class StudentReportActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Never null after onCreate: an intent without the extra gives an empty list, a zero total and
     * a request with an empty StuList.
     */
    private ArrayList<StudentReportData.StuListBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_report);
        mList = getIntent().getParcelableArrayListExtra("checked_data");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.lv_content);
        TextView txtTotal = (TextView) findViewById(R.id.tv_total_money);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        // Sum of getAmount over all rows. For example, amounts 1200 and 800 give 2000.0, shown as
        // 合计￥2000.0 because a double is concatenated.
        double total = 0;
        for (StudentReportData.StuListBean stu : mList) {
            adapter.add(stu.getName() + "  " + stu.getCarType() + "  " + stu.getTeachType()
                    + "  ￥" + stu.getAmount());
            total += stu.getAmount();
        }
        listView.setAdapter(adapter);
        txtTotal.setText("共" + mList.size() + "名学员，合计￥" + total);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A JSONException only stops the building early; the request is still sent with whatever
        // fields were already put.
        JSONObject js = new JSONObject();
        try {
            JSONArray stuList = new JSONArray();
            for (StudentReportData.StuListBean stu : mList) {
                JSONObject item = new JSONObject();
                item.put("StuID", stu.getStuID());
                stuList.put(item);
            }
            js.put("StuList", stuList);
            // Same rule as the report order detail: the org is named only when its auth is valid
            if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1) {
                js.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog opened here is closed at the top of messageBack, whatever code comes
        // back.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10387, js.toString(), this);
    }

    @Override
    public void messageBack(int code, String result) {
        closeWaitDialog();
        switch (code) {
            case 10387:
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.optInt("Code") == 1) {
                        Intent intent = new Intent(this, StuReportDetailActivity.class);
                        intent.putExtra(StuReportDetailActivity.PARAM_KEY_1, jo.optInt("OrderID"));
                        intent.putExtra(StuReportDetailActivity.PARAM_KEY_2, jo.optString("OrderNum"));
                        intent.putExtra("logOrder", false);
                        startActivity(intent);
                        // RESULT_OK is set before finish so the screen that started this one
                        // learns the order was created, while the detail screen carries on with
                        // payment.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showPrompt(jo.optString("Content"));
                    }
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
        setTitle("上报学员");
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
