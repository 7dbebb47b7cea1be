/*
 * Shows a paged list of the current user's locally stored messages of one Type (1 or 2 in the
 * query switch), read ten rows at a time from the MsgList table. onCreate reads the intent extras,
 * loads the first page through getDataFromDB, and wires pull-down (clear and reload from page 0)
 * and pull-up (append the next page) to FinishRefresh. FinishRefresh queries again only while
 * isMore is set. Each getDataFromDB call appends rows to mData, advances the static Times page
 * counter, sets isMore, marks that Type's messages read and broadcasts Read_Message. MyAdapter
 * renders mData; tapping a row opens ListDetailsActivity, and tapping its detail view follows the
 * row's Key.
 */
package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务消息 / 系统公告列表
 */
@SuppressWarnings("all")
public class SmsSystemListActivity extends BaseTeaActivity {

    /**
     * Page size, used both as the LIMIT row count and in the offset times * num.
     */
    public static final int num = 10;
    /**
     * Size of mData after the last load.
     */
    public static int mapsize = 0;
    /**
     * Index of the next page to load. It is static, so it outlives an instance; onDestroy and
     * pull-down reset it to 0, and every getDataFromDB call increments it.
     */
    public static int Times = 0;
    String FromM = "";
    String ShowName = "";
    /**
     * True when the last load filled a whole page; FinishRefresh only queries again while it is
     * true.
     */
    public boolean isMore = false;
    CustomPullRefreshListView pulltorefresh;
    /**
     * Reference time for the "show" flag on Type 3 and Type 5 rows; getDataFromDB resets it before
     * each load.
     */
    Date showTime = Func.strToDate("0000-00-00 00:00");
    MyAdapter adapter;
    /**
     * Message category from the "Type" extra; 0 means the default was used and is logged as an
     * error.
     */
    int Type;
    private List<Map<String, Object>> mData;
    private InputMethodManager imm;
    /**
     * 本地消息数据库适配器
     */
    MsgAdaper msgAdaper;

    /**
     * Only redraws the rows already in mData on Recv_Message; it does not reload from the
     * database.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BroadCastNameManager.Recv_Message)) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_smsorderlist);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = this.getIntent();
        FromM = intent.getStringExtra("FromM");
        ShowName = intent.getStringExtra("ShowName");
        // getShortExtra needs the sender to put a short; any other extra type yields the default
        // 0.
        Type = intent.getShortExtra("Type",
                (short) 0);

        if (Type == 0) {
            mylog.e("Type[0] is incorrect!");
        }

        //获取数据库实例
        msgAdaper = MsgAdaper.getInstance(getApplicationContext());

        pulltorefresh = (CustomPullRefreshListView) findViewById(R.id.pulltorefreshlist);
        // The title falls back to the sender FromM when ShowName is null or empty.
        if (ShowName != null && !ShowName.equals("")) {
            setTitle(ShowName);
        } else {
            setTitle(FromM);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.Recv_Message);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(broadcastReceiver, intentFilter);
        adapter = new MyAdapter(this);
        mData = new ArrayList<Map<String, Object>>();
        mData.removeAll(mData);
        // Loads the page at the static Times, which onDestroy resets to 0 for the next instance.
        getDataFromDB(0, Times);
        adapter.notifyDataSetChanged();
        // BOTH enables the pull-down and the pull-up gesture.
        pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefresh.setAdapter(adapter);
        //刷新监听
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clears the rows and resets paging so the next load starts at page 0; isMore is
                // forced true so FinishRefresh queries even if the last load reported no more
                // rows.
                mData.removeAll(mData);
                adapter.notifyDataSetChanged();
                Times = 0;
                isMore = true;
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-up keeps Times and isMore, so it appends the next page or shows the "no
                // more data" toast.
                new FinishRefresh().execute();
            }
        });
        pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SmsSystemListActivity.this, ListDetailsActivity.class);
                // List positions run one ahead of mData, so position - 1 maps the tapped row back
                // to its data index.
                intent.putExtra("ShowName", mData.get(position - 1).get("ShowName").toString());
                intent.putExtra("Msg", mData.get(position - 1).get("Msg").toString());
                // Time is passed as the same gap text the row shows, from Func.getDateGap between
                // the stored time and now.
                intent.putExtra("Time", Func.getDateGap((String) mData.get(position - 1).get("Time"), Func.formattime(new java.util.Date(), 1)).toString());
                intent.putExtra("Key", mData.get(position - 1).get("Key").toString());
                intent.putExtra("Type", Type);
                // Title by Type: 1 gives business messages, 2 gives system notices, and other
                // values send no Title.
                if (Type == 1) {
                    intent.putExtra("Title", "业务消息");
                } else if (Type == 2) {
                    intent.putExtra("Title", "系统公告");
                }
                intent.putExtra("Detail", "查看详情>");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Times is static; resetting it lets the next instance start at page 0.
        Times = 0;
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void setTitleFunc() {

    }

    /**
     * Appends page `times` of the current Type's messages to mData. With num = 10 and times = 2
     * the query uses LIMIT 20,10, the third page in descending _id order.
     */
    private void getDataFromDB(int getType, int times) {
        showTime = Func.strToDate("0000-00-00 00:00");
        Cursor cursor = null;

        msgAdaper = MsgAdaper.getInstance(getApplicationContext());

        /*
         * 1--业务消息
		 * 2--系统公告
		 */

        switch (Type) {
            case 1:
            case 2:
                // The user's UUID is the LIKE pattern for ToM; descending _id puts the latest
                // inserted rows first.
                cursor = msgAdaper.rawQuery(
                        "select * from MsgList where ToM like ? and Type=? order by _id desc limit ?,?",
                        new String[]{ConfigAll.UserUUID, String.valueOf(Type), String.valueOf(times * num), String.valueOf(num)});
                break;
        }


        try {

            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("Time", cursor.getString(cursor.getColumnIndex("Time")));
                map.put("Msg", cursor.getString(cursor.getColumnIndex("Msg")));
                map.put("LocalTime", cursor.getString(cursor.getColumnIndex("LocalTime")));
                map.put("FromM", cursor.getString(cursor.getColumnIndex("FromM")));
                map.put("ToM", cursor.getString(cursor.getColumnIndex("ToM")));
                map.put("Type", cursor.getInt(cursor.getColumnIndex("Type")));
                map.put("isSend", cursor.getInt(cursor.getColumnIndex("isSend")));
                map.put("ShowName", cursor.getString(cursor.getColumnIndex("ShowName")));
                map.put("Key", cursor.getString(cursor.getColumnIndex("Key")));

                // Type 3 compares Time and Type 5 compares LocalTime against showTime. A row shows
                // when it is more than 5 whole minutes later, and then becomes the new reference:
                // with the reference at 10:00, 10:04 gives 4 (false) and 10:06 gives 6 (true,
                // reference now 10:06). Integer division truncates, so 5 min 59 s gives 5 and
                // false.
                if (cursor.getInt(cursor.getColumnIndex("Type")) == 3) {
                    if (((Func.strToDate(
                            cursor.getString(cursor.getColumnIndex("Time"))
                    ).getTime() - showTime.getTime()) / 1000 / 60) > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(
                                cursor.getString(cursor.getColumnIndex("Time"))
                        );
                    } else {
                        map.put("show", false);
                    }
                } else if (cursor.getInt(cursor.getColumnIndex("Type")) == 5) {
                    if (((Func.strToDate(
                            cursor.getString(cursor.getColumnIndex("LocalTime"))
                    ).getTime() - showTime.getTime()) / 1000 / 60) > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(
                                cursor.getString(cursor.getColumnIndex("LocalTime"))
                        );
                    } else {
                        map.put("show", false);
                    }

                } else {
                    // Rows of any other Type always show.
                    map.put("show", true);
                }

                mData.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapsize = (mData.size());
        // mData holds every page loaded so far, so a full page means the size reaches (times + 1)
        // * num. With times 1 that takes 20 rows; 17 rows set isMore false.
        if (mapsize >= (times + 1) * num) {
            isMore = true;
        } else {
            isMore = false;
        }

        // For Type 3 only the sender FromM's messages are marked read; otherwise all of the user's
        // messages of this Type are.
        if (Type == 3) {
            msgAdaper.exeSQL("update MsgList set isRead=1 where FromM like ? and ToM like ? and Type=?", new String[]{
                    FromM,
                    ConfigAll.UserUUID,
                    String.valueOf(Type),
            });
        } else {
            msgAdaper.exeSQL("update MsgList set isRead=1 where ToM like ? and Type=?", new String[]{
                    ConfigAll.UserUUID,
                    String.valueOf(Type),
            });
        }

        if (cursor != null)
            cursor.close();

        // Advances the page so the next pull-up reads the following rows.
        Times++;
        // Tells other receivers that read state has changed.
        Intent i = new Intent(BroadCastNameManager.Read_Message);
        sendBroadcast(i);
    }

    //按下时隐藏键盘
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on touch down when a focused view has a window token; the event
        // is still passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 消息页面适配器
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Reused by every getView call; it holds the current row's holder, not a per-row one.
         */
        ViewHolder holder = null;
        /**
         * Like holder, it refers to the listener of the row being bound.
         */
        OnClick listener = null;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row stores its ViewHolder as the default tag and its OnClick under the detail
            // view's id, so a recycled row gets back its own listener.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_sms_orders, null);
                holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
                holder.tv_ordertext = (TextView) convertView.findViewById(R.id.tv_ordertext);
                holder.tv_ordertime = (TextView) convertView.findViewById(R.id.tv_ordertime);
                holder.tv_orderdetail = (TextView) convertView.findViewById(R.id.tv_orderdetail);
                listener = new OnClick();
                holder.tv_orderdetail.setOnClickListener(listener);
                convertView.setTag(holder);
                convertView.setTag(holder.tv_orderdetail.getId(), listener);
            } else {
                holder = (ViewHolder) convertView.getTag();
                listener = (OnClick) convertView.getTag(holder.tv_orderdetail.getId());
            }
            holder.tv_ordernum.setText((CharSequence) mData.get(position).get("ShowName"));
            holder.tv_ordertext.setText((String) mData.get(position).get("Msg"));
            holder.tv_ordertime.setText(Func.getDateGap((String) mData.get(position).get("Time"), Func.formattime(new java.util.Date(), 1)));
            // The detail view is hidden when Key is empty; Key must be non-null here.
            if (mData.get(position).get("Key").toString().length() == 0) {
                holder.tv_orderdetail.setVisibility(View.GONE);
            } else {
                holder.tv_orderdetail.setVisibility(View.VISIBLE);
            }
            holder.tv_orderdetail.setTag(position);
            // Pointing the reused listener at this position makes a detail tap act on the row now
            // shown.
            listener.setPosition(position);
            return convertView;
        }

        class OnClick implements View.OnClickListener {
            int position;

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                String processUrl = (String) mData.get(position).get("Key");
                Intent it = new Intent();
                if (processUrl.contains("m=0x")) {
                    SkipTools.parseUrlorKey(processUrl, getApplicationContext());
                } else if (processUrl != null && !processUrl.equalsIgnoreCase("")) {
                    if (!processUrl.startsWith("http://") && !processUrl.startsWith("https://")) {
                        processUrl = "http://" + processUrl;
                    }
                    //处理一下http地址 然后打开具体链接
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("url", processUrl);
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Adds a single left back button.
        this.addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 sets result 0 and finishes the activity.
            case 0: {
                this.setResult(0);
                this.finish();
            }
            break;

        }
    }

    /*
    * 数据绑定类，加速渲染UI
    */
    class ViewHolder {
        TextView tv_ordernum;
        TextView tv_ordertext;
        TextView tv_ordertime;
        TextView tv_orderdetail;
    }

    /**
     * 模拟刷新
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        /**
         * Sleeps 1 s on a background thread, then on the UI thread loads the next page if isMore,
         * or else shows a toast. It always notifies the adapter and calls onRefreshComplete, so
         * the gesture ends even when nothing loads.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A fixed delay; an interrupt just ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (isMore) {
                getDataFromDB(0, Times);
            } else {
                Toast.makeText(SmsSystemListActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
            pulltorefresh.onRefreshComplete();
        }
    }

}
