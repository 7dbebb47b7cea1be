/*
 * Shows a refreshable list of students taken from a JieSongStuList, with this activity as the
 * listener for its loads. The reply with code 10293 replaces mJSlist, and the nested adapter reads
 * mJSlist on every call, so notifyDataSetChanged is enough to redraw. Pull-to-refresh and a
 * returned intent whose result_key is 1 both repeat the same load. Each row offers a call and an
 * SMS to the student, plus a delete action and an aboard action whose server replies update the
 * list or the row in place. The bottom button and the right action bar button each open another
 * screen for a result.
 */
package com.fentetro.laio.activity.jiesong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.JieSongStuList;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

public class JieSongStuListActivity extends BaseTeaActivity {

    CustomPullRefreshListView mPullListView;
    MyStudentClassListAdapter mListAdapter;
    LinearLayout mLLempty;
    Widget_Image_Text_Btn mBtAddStu;

    /**
     * Replaced as a whole by each parsed 10293 reply. The adapter and the delete callback read
     * this field when they run, so they always see the latest list object.
     */
    JieSongStuList mJSlist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        // mJSlist must exist before initView attaches the adapter, because getCount calls
        // mJSlist.getStulist() as soon as the list asks for its size. The load comes after
        // initView because its reply uses mListAdapter and mPullListView.
        mJSlist = new JieSongStuList();
        initView();
        mJSlist.load(this);
    }

    private void initView() {
        setContentView(R.layout.activity_jiesong_list);
        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mLLempty = (LinearLayout) findViewById(R.id.llay_empty);
        mBtAddStu = (Widget_Image_Text_Btn) findViewById(R.id.btn_bottom_one);
        mListAdapter = new MyStudentClassListAdapter(this);
        // The empty layout shows whenever getCount returns 0, which includes the case where the
        // loaded list is null.
        mPullListView.setEmptyView(mLLempty);
        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Only a pull from the top is allowed, and it reloads the whole list. onRefreshComplete is
        // called only in the 10293 branch of messageBack, so the refresh indicator stays until
        // that reply arrives.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                mJSlist.load(JieSongStuListActivity.this);
            }
        });
        mBtAddStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(JieSongStuListActivity.this, JieSongAddStuActivity.class);
                // Uses request code 0, as the map screen does. onActivityResult ignores both codes
                // and looks only at the result_key extra.
                startActivityForResult(i, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when an intent comes back carrying result_key 1. For example, a screen
        // closed with no intent, or with result_key 0, leaves the current list as it is.
        if (data != null && data.getIntExtra("result_key", 0) == 1) {
            mJSlist.load(this);
        }
    }

    @Override
    public void messageBack(int code, String result) {
        super.messageBack(code, result);
        switch (code) {
            case 10293:
                // The old list is dropped rather than merged, so a student missing from the new
                // reply disappears from the screen.
                mJSlist = JSON.parseObject(result, JieSongStuList.class);
                mListAdapter.notifyDataSetChanged();
                mPullListView.onRefreshComplete();
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("接送学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // The right button is registered with id 2, which actionBarButtonCallBack matches to open
        // the map screen.
        addRightButton(2, new ImageTextButton(this, 10, "地图模式", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 is handled as the back button added in setActionBarButtonFunc and closes this
        // screen.
        if (id == 0) {
            finish();
        } else if (id == 2) {
            Intent intent = new Intent(this, JieSongStuInMapActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    private class MyStudentClassListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyStudentClassListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null student list counts as zero rows, so an empty reply shows the empty layout
            // instead of failing here.
            return mJSlist.getStulist() == null ? 0 : mJSlist.getStulist().size();
        }

        @Override
        public Object getItem(int position) {
            return mJSlist.getStulist().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list has no stable per-row ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled with their ViewHolder kept in the view tag. Because of that, every
            // field below is set again for each bind, since a reused row may still show another
            // student's state.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_jiesong_list_item, null);
                holder = setItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listeners created below capture this student object, not the position. A later
            // click or reply therefore acts on this student even if the list has changed since.
            final JieSongStuList.JieSongStu data = mJSlist.getStulist().get(position);
            holder.txtName.setText(data.getBuyerName());
            holder.txtTrain.setText(data.getTrainName());
            holder.txtTime.setText(data.getTrainTimesStr());
            // The delete action appears only when both conditions hold. For example, pickUpId 5
            // with aboard 0 shows it, while pickUpId 0 or aboard 1 hides it.
            if (data.getPickUpId() > 0 && data.getAboard() == 0) {
                holder.txtDel.setVisibility(View.VISIBLE);
                holder.txtDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Loading.show(JieSongStuListActivity.this);
                        // The delete request is keyed by the student's UUID. The reply text is
                        // shown for every response, but the row is removed from the current list
                        // and redrawn only when the reply code is 1.
                        JieSongStuList.loadJieSongStuDel(new IResponseListener() {
                            @Override
                            public void messageBack(int code, String result) {
                                Loading.close();
                                JieSongStuList.JieSongStuShangceBack back = JSON.parseObject(result, JieSongStuList.JieSongStuShangceBack.class);
                                Toast.makeText(JieSongStuListActivity.this, back.getContent(), Toast.LENGTH_LONG).show();
                                if (back.getCode() == 1) {
                                    // Set only when the server reports success.
                                    data.setAboard(1);
                                    mJSlist.getStulist().remove(data);
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void messageBack(int code, int lenght, int tcplenght) {

                            }

                            @Override
                            public void messageBackFailed(int errorCode, String error) {
                                Loading.close();
                                Toast.makeText(JieSongStuListActivity.this, error, Toast.LENGTH_LONG).show();
                            }
                        }, data.getBuyerUUID());
                    }
                });
            } else {
                holder.txtDel.setVisibility(View.GONE);
            }
            holder.txtPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tel.getInstence().dial(JieSongStuListActivity.this, data.getBuyerTel());
                }
            });
            holder.txtSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sms.getInstence().send(JieSongStuListActivity.this, data.getBuyerTel(), "");
                }
            });
            // A not-aboard row gets back its active visit button, with visitText restored from the
            // layout, because a recycled row may still hold the disabled 已上车 state.
            if (data.getAboard() == 0) {
                holder.txtVisit.setVisibility(View.VISIBLE);
                holder.txtVisit.setEnabled(true);
                holder.txtVisit.setText(holder.visitText);
                final ViewHolder finalHolder = holder;
                holder.txtVisit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Loading.show(JieSongStuListActivity.this);
                        // The aboard request carries the student's UUID, and latitude and
                        // longitude are both sent as 0.
                        JieSongStuList.JieSongStuShangceSend send = new JieSongStuList.JieSongStuShangceSend();
                        send.setBuyerUUID(data.getBuyerUUID());
                        send.setLat(0d);
                        send.setLng(0d);
                        JieSongStuList.loadJieSongStuShangce(new IResponseListener() {
                            @Override
                            public void messageBack(int code, String result) {
                                Loading.close();
                                JieSongStuList.JieSongStuShangceBack back = JSON.parseObject(result, JieSongStuList.JieSongStuShangceBack.class);
                                Toast.makeText(JieSongStuListActivity.this, back.getContent(), Toast.LENGTH_LONG).show();
                                if (back.getCode() == 1) {
                                    // Sets the student as aboard only on success, so a rebind
                                    // shows "已上车" only then.
                                    data.setAboard(1);
                                    // The row's views are updated directly instead of calling
                                    // notifyDataSetChanged. They take the same state the else
                                    // branch below gives to aboard rows, so a later rebind looks
                                    // the same.
                                    finalHolder.txtDel.setVisibility(View.GONE);
                                    finalHolder.txtVisit.setVisibility(View.VISIBLE);
                                    finalHolder.txtVisit.setEnabled(false);
                                    finalHolder.txtVisit.setText("已上车");
                                }
                            }

                            @Override
                            public void messageBack(int code, int lenght, int tcplenght) {
                                mylog.i("messageBack--");
                            }

                            @Override
                            public void messageBackFailed(int errorCode, String error) {
                                mylog.i("messageBackFailed");
                                Loading.close();
                                Toast.makeText(JieSongStuListActivity.this, error, Toast.LENGTH_LONG).show();
                            }
                        }, send);
                    }
                });
            } else {
                holder.txtVisit.setVisibility(View.VISIBLE);
                holder.txtVisit.setEnabled(false);
                holder.txtVisit.setText("已上车");
            }
            return convertView;
        }

        public ViewHolder setItemHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtTrain = (TextView) convertView.findViewById(R.id.txtTrain);
            holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            holder.txtVisit = (TextView) convertView.findViewById(R.id.txtVisit);
            // Records the visit label text from the freshly inflated layout, before any bind
            // changes it. This is what the not-aboard branch of getView restores.
            holder.visitText = holder.txtVisit.getText();
            holder.txtSms = (TextView) convertView.findViewById(R.id.txtSms);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtDel = (TextView) convertView.findViewById(R.id.txtDel);
            return holder;
        }

        class ViewHolder {
            TextView txtName;
            TextView txtTrain;
            TextView txtTime;
            TextView txtPhone;
            TextView txtSms;
            TextView txtVisit;
            TextView txtDel;
            CharSequence visitText;
        }
    }
}
