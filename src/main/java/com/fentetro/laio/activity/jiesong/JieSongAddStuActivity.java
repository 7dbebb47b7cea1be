/*
 * Shows a searchable, pull-to-refresh list of students and lets the teacher add one of them by
 * tapping that row's visit label. initView binds the layout, and loadData sends a JSON request
 * (StuType 0 plus the current Condition search text) through the adapter with request code 5447.
 * The adapter's doReslut parses the reply, drops entries without a StuUUID and appends the rest. A
 * tap posts that student's name, phone and UUID through JieSongAddStu.PostData, and a 10289 reply
 * with code 1 hands RESULT_OK with result_key 1 back to the caller and finishes. The activity's
 * own IResponseListener methods are empty.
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
import com.fentetro.laio.data.index.MyStudentClassListData;
import com.fentetro.laio.data.index.MyStudentClassListInfoData;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

public class JieSongAddStuActivity extends BaseTeaActivity implements IResponseListener {
    CustomPullRefreshListView mPullListView;
    LinearLayout mLLempty;

    MyStudentClassListAdapter mListAdapter;
    JieSongStuList mJSlist = null;
    EditText edt_Search;
    ImageButton ibtn_Search;
    EditText searchEt;
    ImageButton searchBtn;
    /**
     * Search text sent with every load; it starts empty, so the first load sends an empty
     * condition, and it changes only when the search button is clicked.
     */
    String Condition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        super.onCreate(savedInstanceState, haveActiobar);

        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_jiesong_add_list);
        ibtn_Search = (ImageButton) findViewById(R.id.ibtn_Search);
        edt_Search = (EditText) findViewById(R.id.edt_Search);
        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mLLempty = (LinearLayout) findViewById(R.id.llay_empty);
        // The adapter must exist before loadData runs at the end of initView, because loadData
        // sends its request through mListAdapter.
        mListAdapter = new MyStudentClassListAdapter(this, mPullListView);
        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Enables the pull gesture at both the top and the bottom of the list.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // These lookups use the same ids as edt_Search and ibtn_Search, so both pairs of fields
        // point to the same views; the click handling goes through searchEt and searchBtn.
        searchEt = (EditText) findViewById(R.id.edt_Search);
        searchBtn = (ImageButton) findViewById(R.id.ibtn_Search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time and stored in Condition, so later loads reuse it;
                // typing "Li" and clicking sends Condition "Li" on that request and on later ones.
                Condition = searchEt.getText().toString();
                loadData();
            }
        });
        loadData();
    }

    /**
     * Builds a request object holding StuType 0 and the stored Condition and serializes it, so an
     * empty search still sends the Condition key with an empty string.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("StuType", 0);
        jsonObject.put("Condition", Condition);
        mListAdapter.loadData(jsonObject.toJSONString(), (short) 5447);

    }

    private class MyStudentClassListAdapter extends AbsPullListViewAdapter<MyStudentClassListInfoData, MyStudentClassListAdapter.ViewHolder> {

        MyStudentClassListAdapter(Context context, PullToRefreshListView pullRefreshListView) {
            super(context, pullRefreshListView);
        }


        @Override
        public View createItemView() {
            View view = mInflater.inflate(R.layout.activity_jiesong_add_list_item, null);
            return view;
        }

        @Override
        public ViewHolder setItemHolder(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            viewHolder.txtVisit = (TextView) convertView.findViewById(R.id.txtVisit);
            return viewHolder;
        }

        @Override
        public void setItemViewContent(ViewHolder viewHolder, final MyStudentClassListInfoData data, int position) {
            // Name is shown when present, otherwise NickName; when both are empty txtName is not
            // set here and keeps its existing text.
            if (!TextUtils.isEmpty(data.Name)) {
                viewHolder.txtName.setText(data.Name);
            } else if (!TextUtils.isEmpty(data.NickName)) {
                viewHolder.txtName.setText(data.NickName);
            }
            // The phone is set unconditionally, so a null Phone goes straight to setText.
            viewHolder.txtPhone.setText(data.Phone);


            // The listener captures this row's final data, so each tap posts the student that row
            // shows.
            viewHolder.txtVisit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows the loading dialog before the request so the wait is visible. A 10289
                    // reply or a failed request closes it.
                    Loading.show(mContext);
                    JieSongAddStu.JieSongAddStuSend sendData = new JieSongAddStu.JieSongAddStuSend();
                    sendData.setBuyerName(data.Name);
                    sendData.setBuyerTel(data.Phone);
                    sendData.setBuyerUUID(data.StuUUID);
                    JieSongAddStu.PostData(sendData, new IResponseListener() {
                        @Override
                        public void messageBack(int subID, String dataXml) {
                            switch (subID) {
                                case 10289:
                                    // The loading dialog is closed on sub ID 10289. Other sub
                                    // IDs leave it open.
                                    Loading.close();
                                    JieSongAddStu.JieSongAddStuBack backData = JSON.parseObject(dataXml, JieSongAddStu.JieSongAddStuBack.class);
                                    Toast.makeText(JieSongAddStuActivity.this, backData.getContent(), Toast.LENGTH_LONG).show();
                                    // Only code 1 counts as success and closes the screen with a
                                    // result; any other code only shows the returned content and
                                    // leaves the list open.
                                    if (backData.getCode() == 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("result_key", 1);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    break;
                            }

                        }

                        @Override
                        public void messageBack(int subID, int requestID, int pageIndex) {

                        }

                        @Override
                        public void messageBackFailed(int errorID, String errorMessage) {
                            // A failed request closes the loading dialog and shows the error text,
                            // and the screen stays open.
                            Loading.close();
                            Toast.makeText(JieSongAddStuActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    });


                }
            });
        }

        @Override
        public void doReslut(int subID, String dataXml) {
            // The reply is parsed into MyStudentClassListData, whose info list is filtered in
            // place before it reaches the adapter.
            MyStudentClassListData re = JSON.parseObject(dataXml, MyStudentClassListData.class);
            // Drop students without a UUID; the index only advances when nothing was removed
            int i = 0;
            while (i < re.info.size()) {
                MyStudentClassListInfoData info = re.info.get(i);
                if (info.StuUUID != null && info.StuUUID.length() != 0) {
                    i++;
                    continue;
                }
                // remove shifts the next entry into index i, which is why i is not advanced here;
                // with [A(uuid), B(""), C(uuid)], i = 1 removes B, C moves to index 1 and is
                // checked next.
                re.info.remove(info);
            }
            // Hands the filtered rows and the reply's more flag to the base adapter, so rows
            // removed above are never displayed.
            addListData(re.info, re.more);
        }

        class ViewHolder {
            TextView txtName, txtPhone,txtVisit;

        }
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
    protected void actionBarButtonCallBack(int tag, View view, Event e) {
        // Tag 0 finishes the screen; any other tag is ignored.
        if (tag == 0) {
            finish();
            return;
        }
    }

    @Override
    public void messageBack(int subID, String dataXml) {

    }

    @Override
    public void messageBack(int subID, int requestID, int pageIndex) {

    }

    @Override
    public void messageBackFailed(int errorID, String errorMessage) {

    }
}
