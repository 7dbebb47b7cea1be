/*
 * Shows a coach's photo, name and star rating, taken from the intent extras, above a
 * pull-to-refresh list of that coach's evaluations. onCreate reads the extras and sets Type to 2.
 * initView then binds the header, builds the CoachEvaluateAdapter with that Type and calls
 * CMD_getData. CMD_getData sends MasterUUID, Type and ObjectType through the adapter, and the
 * adapter fills the list from the reply.
 */
package com.fentetro.laio.activity.productdetails;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.LvView;
import com.fentetro.sdk.widget.base.Event;

import java.math.BigDecimal;

import org.json.JSONObject;

public class CoachEvaluateListActivity extends BaseTeaActivity {
    private LvView lvView;
    private CustomPullRefreshListView mListView;
    private CoachEvaluateAdapter mAdapter;
    /**
     * Sent as MasterUUID in the request and replaced in onCreate by the "param_key_two" extra.
     */
    public String MasterUUID = "";
    /**
     * The initial 1 is overwritten with 2 in onCreate before any use, so both the adapter and the
     * request get 2.
     */
    public int Type = 1;

    private ImageView headIv;
    private TextView nameTv;
    private Double exp;
    private String headUrl;
    private String name;
    RatingBar rb_lv;

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        // Calls the base class's two-argument onCreate instead of onCreate(Bundle), which is why
        // the missing-super-call lint check is suppressed.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_coach_evaluate_list);
        Intent intent = getIntent();
        // Type must be set before initView, because initView passes it to the adapter and
        // CMD_getData sends it.
        Type = 2;
        MasterUUID = intent.getStringExtra("param_key_two");
        headUrl = intent.getStringExtra("headUrl");
        name = intent.getStringExtra("name");
        // A missing extra gives 0, which shows no filled stars.
        exp = intent.getDoubleExtra("exp", 0);
        Log.e("tag","exp:"+exp);
        initView();
    }

    public void initView() {
        headIv = (ImageView) findViewById(R.id.head_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);

        lvView = (LvView) findViewById(R.id.lv);
        rb_lv= (RatingBar) findViewById(R.id.rb_lv);
        mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView_CoachEva);
        mAdapter = new CoachEvaluateAdapter(this, mListView, Type);
        ImageLoaderUtil.displayImage(headUrl, headIv);
        nameTv.setText(name);
        // Converting through String.valueOf keeps the printed decimal: 4.5 becomes "4.5" and then
        // 4.5f for the rating bar.
        BigDecimal b=new BigDecimal(String.valueOf(exp));
        rb_lv.setRating(b.floatValue());
        CMD_getData();
    }

    public void CMD_getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the extra was absent, MasterUUID is null and org.json's put removes the key, so
            // the request is sent without it.
            jsonObject.put("MasterUUID", MasterUUID);
            jsonObject.put("Type", Type);
            jsonObject.put("ObjectType", ConfigallTea.ObjectType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request the coach's evaluation list
        mAdapter.loadData(jsonObject, (short) 9299);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("教练评价");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int ID, View v, Event e) {
        // ID 0 closes the screen. Other IDs are ignored.
        switch (ID) {
            case 0:
                this.finish();
                break;
            default:
                break;
        }
    }
}
