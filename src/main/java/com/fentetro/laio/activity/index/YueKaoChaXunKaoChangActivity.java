/*
 * Lists the exam grounds and dates where appointments succeeded for one subject, optionally
 * narrowed by a student name or ID number. The subject code and keyword come from the launching
 * intent, and the title is derived from the subject by getKeMu. CMD_YKCXKCTJ_GETLIST sends request
 * 9221 built from the subject and keyword, once on every onStart and again when the search button
 * is pressed with non-empty text. The reply goes through messageBack to getData, which replaces
 * listData, and the inner MyAdapter reads listData directly. Tapping a row's button opens
 * YueKaoStudentDetailsActivity for that ground and date.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.YueKaoChaXunKaoChangData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoChaXunKaoChangActivity extends BaseTeaActivity implements
        View.OnClickListener {
    private YueKaoChaXunKaoChangData mData;
    private Widget_Button search;
    private ListView listView;
    private EditText edtcondition;
    private String condition = "";
    private int TestSub;
    private MyAdapter adapter;
    private List<YueKaoChaXunKaoChangData.Info> listData;

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 9221:
                getData(result);
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_kao_cha_xun_kao_chang);
        Intent intent = getIntent();
        // A missing subject gives 0, which getKeMu turns into an empty title.
        TestSub = intent.getIntExtra("TestSub", 0);
        // The title is set here from the intent, which is why setTitleFunc is left empty.
        setTitle(getKeMu(TestSub));
        edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
        edtcondition.setHint("输入姓名查询或证件号");
        // YueKaoChaXunActivity always puts this extra, and always with a non-null string, which
        // the equalsIgnoreCase call below depends on.
        condition = intent.getStringExtra("condition");
        // The box is pre-filled only when the caller searched with a real keyword; otherwise the
        // hint stays visible.
        if (!condition.equalsIgnoreCase("")) {
            edtcondition.setText(condition);
        }
        search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
        listView = (ListView) findViewById(R.id.bkxtjdq_listView);
        // Hides a text view from the layout that this screen does not use.
        findViewById(R.id.bkxtjdq_textview).setVisibility(View.GONE);
        mData = new YueKaoChaXunKaoChangData();
        search.setOnClickListener(this);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

    }

    @Override
    protected void onStart() {
        // The onStart query keeps mData.InfoList, while a button search passes true and clears it
        // first.
        CMD_YKCXKCTJ_GETLIST(false);
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bkxtjdq__btnSearch:
                // condition is overwritten before the emptiness check, so an empty entry still
                // becomes the keyword used by the next onStart query.
                condition = edtcondition.getText().toString();
                if (condition == null || condition.equals("")) {
                    showPrompt("提示", "请输入学员姓名或证件号");
                } else {
                    CMD_YKCXKCTJ_GETLIST(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only subject codes 1 to 4 have a title. For example, 2 gives the subject-two string, and any
     * other value gives "".
     */
    public String getKeMu(int TestSub) {
        String kemu = "";
        switch (TestSub) {
            case 1:
                kemu = "科目一约考成功";
                break;
            case 2:
                kemu = "科目二约考成功";
                break;
            case 3:
                kemu = "科目三约考成功";
                break;
            case 4:
                kemu = "科目四约考成功";
                break;
            default:
                break;
        }
        return kemu;
    }

    private void getData(String jsonStr) {
        closeWaitDialog();
        JSONObject jsonObjs;
        try {
            jsonObjs = new JSONObject(jsonStr);
            // listData is replaced, not merged, and notifyDataSetChanged makes the list call
            // getCount and getView again on the new data. On a parse error the old rows remain.
            listData = YueKaoChaXunKaoChangData.initDataList(jsonObjs);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void CMD_YKCXKCTJ_GETLIST(boolean isClear) {
        if (mData == null) {
            mData = new YueKaoChaXunKaoChangData();
        } else {
            // mData is created in onCreate, so the else branch is the usual path. The clear
            // happens only for explicit searches.
            if (isClear) {
                mData.InfoList.clear();
            }
        }
        mData.setTestSub(TestSub);
        mData.setCondition(condition);
        String content = null;
        try {
            content = mData.getYueKaoChaXunKaoChangData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (content != null) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    (short) 9221, content, this);
        }

    }

    @Override
    protected void setTitleFunc() {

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
            default:
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        ViewHolder holder = null;

        @Override
        public int getCount() {
            // Before the first reply listData is null, so the count is 0 and getView is never
            // reached with a null list.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns no item or id, so rows are looked up only through listData by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each recycled row is inflated and has its views looked up once; after that the
            // ViewHolder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View
                        .inflate(
                                YueKaoChaXunKaoChangActivity.this,
                                R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item,
                                null);
                holder.myAdapter_linearLayout = (Widget_Button) convertView
                        .findViewById(R.id.myaddapter_linearLayout);
                holder.myAdapter_layMore = (RelativeLayout) convertView
                        .findViewById(R.id.myaddapter_layMore);
                holder.myAdapter_layLoading = (RelativeLayout) convertView
                        .findViewById(R.id.myaddapter_layLoading);
                holder.myAdapter_btnMore = (Widget_Link) convertView
                        .findViewById(R.id.myaddapter_btnMore);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.phoneNumber = (TextView) convertView
                        .findViewById(R.id.phoneNumber);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final YueKaoChaXunKaoChangData.Info info = listData.get(position);
            // The layout's view ids are reused: the "name" view shows the ground, "phoneNumber"
            // shows the test date and "time" shows the ground info.
            holder.name.setText(info.getGround());
            holder.phoneNumber.setText(info.getTestDate());
            holder.time.setText(info.getGroundInfo());
            // The listener is set again on every bind, so a recycled row opens the details of the
            // item it currently shows, not the one it was built for.
            holder.myAdapter_linearLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    YueKaoChaXunKaoChangActivity.this,
                                    YueKaoStudentDetailsActivity.class);
                            intent.putExtra("TestSub", TestSub);
                            intent.putExtra("Ground", info.getGround());
                            intent.putExtra("TestDate", info.getTestDate());
                            intent.putExtra("condition", condition);
                            startActivity(intent);
                        }
                    });
            // The loading and "more" sections of this shared row layout are always hidden here, so
            // every row shows only its record.
            holder.myAdapter_layLoading.setVisibility(View.GONE);
            holder.myAdapter_layMore.setVisibility(View.GONE);
            return convertView;
        }
    }

    class ViewHolder {
        Widget_Button myAdapter_linearLayout;
        Widget_Link myAdapter_btnMore;
        RelativeLayout myAdapter_layMore;
        RelativeLayout myAdapter_layLoading;
        TextView name, phoneNumber, time;
    }
}
