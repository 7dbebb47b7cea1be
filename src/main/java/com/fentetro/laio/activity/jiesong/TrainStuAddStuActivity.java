/*
 * Lists students from a searchable, pull-to-refresh query and lets one be added by hand from a
 * row's action. Queries go through the AbsPullListViewAdapter base class, which hands the reply
 * text to doReslut. There, rows without a student UUID are dropped before they reach addListData.
 * A successful add reply finishes the activity with a result intent carrying result_key 1, the
 * same key JieSongStuListActivity checks before it reloads.
 */
package com.fentetro.laio.activity.jiesong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.JieSongAddStu;
import com.fentetro.laio.data.JieSong.JieSongStuList;
import com.fentetro.laio.data.JieSong.TrainOperation;
import com.fentetro.laio.data.index.MyStudentClassListData;
import com.fentetro.laio.data.index.MyStudentClassListInfoData;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

public class TrainStuAddStuActivity extends BaseTeaActivity implements IResponseListener {
    /**
     * edt_Search and searchEt are bound to the same view id, and so are ibtn_Search and searchBtn,
     * so each pair refers to one widget.
     */
    EditText edt_Search;
    ImageButton ibtn_Search;
    CustomPullRefreshListView mPullListView;
    MyStudentClassListAdapter mListAdapter;// 我的学员数据——列表
    LinearLayout mLLempty;
    EditText searchEt;
    ImageButton searchBtn;
    JieSongStuList mJSlist = null;
    /**
     * Starts empty, so the first query sends an empty condition. It changes only when the search
     * button is tapped.
     */
    String Condition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean hasActionBar) {
        // initView runs once after the base setup and issues the first query itself.
        super.onCreate(savedInstanceState, hasActionBar);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_jiesong_add_list);
        ibtn_Search = (ImageButton) findViewById(R.id.ibtn_Search);
        edt_Search = (EditText) findViewById(R.id.edt_Search);
        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mLLempty = (LinearLayout) findViewById(R.id.llay_empty);
        mListAdapter = new MyStudentClassListAdapter(this, mPullListView);
        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Allows pulling from either the top or the bottom of the list.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);

        searchEt = (EditText) findViewById(R.id.edt_Search);
        searchBtn = (ImageButton) findViewById(R.id.ibtn_Search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the search text when the button is tapped and reruns the query with it.
                Condition = searchEt.getText().toString();
                loadData();
            }
        });

        loadData();
    }


    private void loadData() {
        // The request body carries StuType 0 and the current Condition. For example, searching for
        // "li" sends StuType 0 with Condition "li", under request code 5447.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("StuType", 0);

        jsonObject.put("Condition", Condition);
        mListAdapter.loadData(jsonObject.toJSONString(),
                (short) 5447);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        if (id == 0) {
            finish();
        }
    }


    private class MyStudentClassListAdapter extends
            AbsPullListViewAdapter<MyStudentClassListInfoData, MyStudentClassListAdapter.ViewHolder> {

        MyStudentClassListAdapter(Context context, PullToRefreshListView listView) {
            super(context, listView);
        }

        @Override
        public View createItemView() {
            View view = mInflater.inflate(R.layout.activity_trainstu_add_list_item, null);
            return view;
        }

        @Override
        public ViewHolder setItemHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            holder.txtVisit = (TextView) convertView.findViewById(R.id.txtVisit);
            return holder;
        }

        @Override
        public void setItemViewContent(ViewHolder holder, final MyStudentClassListInfoData data,
                                       int position) {
            // Name is preferred and NickName is the fallback. When both are empty, txtName is not
            // set in this call.
            if (!TextUtils.isEmpty(data.Name)) {
                holder.txtName
                        .setText(data.Name);
            } else if (!TextUtils.isEmpty(data.NickName)) {
                holder.txtName.setText(data.NickName);
            }
            holder.txtPhone.setText(data.Phone);
            holder.txtVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Loading.show(MyStudentClassListAdapter.this.mContext);
                    // The add request sends Name, Phone and StuUUID, together with a fixed
                    // TestSubId of 2. Name is sent even when the row displayed NickName instead.
                    TrainOperation.TrainStuAddStuByHand send = new TrainOperation.TrainStuAddStuByHand();
                    send.setBuyerName(data.Name);
                    send.setBuyerTel(data.Phone);
                    send.setBuyerUUID(data.StuUUID);
                    send.setTestSubId(2);
                    TrainOperation.LoadTrainStuAddStuByHand(send, new IResponseListener() {
                        @Override
                        public void messageBack(int code, String result) {
                            switch (code) {
                                // Only reply 10297 is handled. Loading stays open if any other
                                // code arrives.
                                case 10297:
                                    Loading.close();
                                    JieSongAddStu.JieSongAddStuBack back = JSON.parseObject(result, JieSongAddStu.JieSongAddStuBack.class);
                                    Toast.makeText(TrainStuAddStuActivity.this, back.getContent(), Toast.LENGTH_LONG).show();
                                    // Only reply code 1 returns the result and closes the screen.
                                    // Any other code leaves the list open after the toast.
                                    if (back.getCode() == 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("result_key", 1);
                                        TrainStuAddStuActivity.this.setResult(RESULT_OK, intent);
                                        TrainStuAddStuActivity.this.finish();
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void messageBack(int code, int lenght, int tcplenght) {

                        }

                        @Override
                        public void messageBackFailed(int errorCode, String error) {
                            Loading.close();
                            Toast.makeText(TrainStuAddStuActivity.this, error, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }

        @Override
        public void doReslut(int code, String result) {
            // Parses the whole reply first, then removes the rows that lack a StuUUID in place.
            MyStudentClassListData data = JSON.parseObject(result, MyStudentClassListData.class);
            // drop entries without a student UUID
            for (int i = 0; i < data.info.size(); ) {
                MyStudentClassListInfoData info = data.info.get(i);
                if (info.StuUUID == null || info.StuUUID.length() == 0) {
                    data.info.remove(info);
                } else {
                    i++;
                }
            }

            // Passes the filtered rows along with the reply's more flag.
            addListData(data.info, data.more);
        }

        class ViewHolder {
            TextView txtName;
            TextView txtPhone;
            TextView txtVisit;
        }
    }
}
