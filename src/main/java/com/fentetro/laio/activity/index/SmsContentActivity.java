/*
 * Shows one conversation or notice list read from the local MsgList table and, for chats, lets the
 * user send replies. The intent's Type picks the query. Types 1, 2 and 11 list notices addressed
 * to the current user, while 3 and 4 list both directions of a chat with FromM. getDataFromDB
 * rebuilds mData, which MyAdapter renders, then marks rows read and broadcasts Read_Message. It
 * reruns on a Recv_Message broadcast, when the keyboard opens, and around each send. A send stores
 * the message locally first, then issues request 4112 and reloads when the reply arrives.
 */
package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短消息内容界面
 */
public class SmsContentActivity extends BaseTeaActivity {
    // 是从好友，系统消息，提醒消息或评论回复进来
    // 对应类型，好友：3或4，系统消息1,提醒2,评论回复11

    MyLog mylog = new MyLog(getClass());

    /**
     * Rows built by getDataFromDB as maps keyed by column name, plus a Boolean "show"; MyAdapter
     * casts these values back, so the keys and value types here and there must stay in step.
     */
    private List<Map<String, Object>> mData;
    ListView sms_content_listview;
    MyAdapter adapter;
    String FromM = "";
    String ShowName;
    /**
     * Decides both which query getDataFromDB runs and whether the send bar stays visible, which
     * happens only for 3 and 4.
     */
    int Type;
    String Message = "";
    Widget_Button sms_conent_btnSend;
    EditText sms_content_edtMsg;
    MsgAdaper msgAdaper;
    RelativeLayout sms_content_laySend;

    /**
     * Time of the last row whose time label was shown; getDataFromDB resets it and compares each
     * chat row against it to decide whether that row gets a label.
     */
    Date showTime = Func.strToDate("0000-00-00 00:00");
    private InputMethodManager imm;

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 4112:// 发送消息
                // These defaults mean a reply that fails to parse counts as a failure with an
                // empty prompt, since retCode stays 0.
                int retCode = 0;
                String content = "";
                try {
                    JSONObject js = new JSONObject(result);
                    retCode = js.getInt("Code");
                    content = js.getString("Content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (retCode == 1) {
                    mylog.i("发送消息成功");
                    // Reloads from the database instead of editing mData, so the list reflects the
                    // stored state of the sent message.
                    getDataFromDB(2);
                    adapter.notifyDataSetChanged();
                    sms_content_listview.setSelection(mData.size() - 1);
                } else {
                    mylog.e("发送消息失败");
                    showPrompt(content);
                }
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_content);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);// 软键盘管理类


        Intent intent = getIntent();
        FromM = intent.getStringExtra("FromM");
        ShowName = intent.getStringExtra("ShowName");
        Message = intent.getStringExtra("Msg");
        // Read as a short extra, so the sender must put a short. An int extra under this key falls
        // back to 0, which is only logged, and getDataFromDB then loads no rows.
        Type = intent.getShortExtra("Type", (short) 0);
        if (Type == 0) {
            mylog.e("Type[0] is incorrect!");
        }

        sms_content_listview = (ListView) findViewById(R.id.sms_content_listview);
        sms_conent_btnSend = (Widget_Button) findViewById(R.id.sms_content_btnSend);
        sms_conent_btnSend.setOnClickListener(clickListener);
        sms_content_edtMsg = (EditText) findViewById(R.id.sms_content_edtMsg);
        sms_content_edtMsg.setText(Message);
        sms_content_laySend = (RelativeLayout) findViewById(R.id.sms_content_laySend);
        sms_content_edtMsg.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks for the keyboard on every touch of the input. Only when that request
                // succeeds is the list reloaded and scrolled to the last row.
                boolean x = imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);// 显示软键盘
                if (x) {
                    getDataFromDB(0);// 软键盘弹出时刷新数据
                    adapter.notifyDataSetChanged();
                    sms_content_listview.setSelection(mData.size() - 1);
                }
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // the cursor still move.
                return false;
            }
        });

        if (ShowName != null) {
            setTitle(ShowName);
        }
        //隐藏编辑和发送部分
        if (Type != 3 && Type != 4) {
            sms_content_laySend.setVisibility(View.GONE);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.Recv_Message); // 只有持有相同的action的接受者才能接收此广播
        // Registered here and unregistered in onDestroy, so Recv_Message refreshes only happen
        // while this activity exists.
        registerReceiver(broadcastReceiver, intentFilter);


        adapter = new MyAdapter(this);
        mData = new ArrayList<Map<String, Object>>();
        getDataFromDB(0);
        adapter.notifyDataSetChanged();
        sms_content_listview.setAdapter(adapter);
        sms_content_listview.setSelection(mData.size() - 1);
        sms_content_listview.setDivider(null);

        mylog.e("==================>>>>消息>>>FromM>>" + FromM);
        mylog.e("==================>>>>消息>>>Type>>" + Type);
        mylog.e("==================>>>>消息>>>myUUid>>" + ConfigAll.UserUUID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 从数据库取数据 type=0,接收到新消息,加载数据,type=2,收到发送消息的返回
     */
    private void getDataFromDB(int getType) {
        // Resetting before each reload makes the first chat row compare against the same baseline
        // every time, so label visibility does not carry over from the previous load.
        showTime = Func.strToDate("0000-00-00 00:00");// 重置时间提醒的判断标准
        // Every call rebuilds the whole list from the table, whatever getType is passed.
        mData.removeAll(mData);
        Cursor cursor = null;
        msgAdaper = MsgAdaper.getInstance(getApplicationContext());
        switch (Type) {
            case 1:
            case 2:
            case 11:
                // Notices are matched by the current user as recipient and by this screen's Type,
                // oldest first by _id.
                String orderSql = "select * from MsgList where ToM like ? and Type= ? order by _id asc";
                cursor = msgAdaper.rawQuery(orderSql,
                        new String[]{ConfigAll.UserUUID, String.valueOf(Type)});
                break;
            case 3:
            case 4:
                // Collects both sides of the chat, Type 4 rows from FromM to the user and Type 3
                // rows from the user to FromM, interleaved in insertion order by _id.
                cursor = msgAdaper.rawQuery(
                        "Select * from MsgList where (FromM like ? and Type=4 and ToM like ?) or (FromM like ? and Type=3 and ToM like ?) order by _id asc",
                        new String[]{FromM, ConfigAll.UserUUID, ConfigAll.UserUUID, FromM});
                break;
            default:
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
                // Only Type 4 and Type 6 rows thin out their time labels; every other type gets
                // show=true.
                if (cursor.getInt(cursor.getColumnIndex("Type")) == 4) {
                    // Minutes since the last shown label, by integer division. With a label at
                    // 10:00, a row at 10:03 gives 3 and stays hidden, and one at 10:07 gives 7, is
                    // shown and moves the baseline to 10:07. A gap of 5 minutes 59 seconds
                    // truncates to 5 and stays hidden.
                    if (((Func.strToDate(cursor.getString(cursor.getColumnIndex("Time"))).getTime() - showTime
                            .getTime()) / 1000 / 60) > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(cursor.getString(cursor.getColumnIndex("Time")));
                    } else {
                        map.put("show", false);
                    }
                } else if (cursor.getInt(cursor.getColumnIndex("Type")) == 6) {
                    // Type 6 rows apply the same five-minute rule to LocalTime instead of Time.
                    if (((Func.strToDate(cursor.getString(cursor
                            .getColumnIndex("LocalTime"))).getTime() - showTime
                            .getTime()) / 1000 / 60) > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(cursor
                                .getString(cursor.getColumnIndex("LocalTime")));
                    } else {
                        map.put("show", false);
                    }
                } else {
                    map.put("show", true);
                }
                mData.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null)
            cursor.close();

        // For Type 4 only this friend's rows are marked read. For any other Type, including 3,
        // every row of that Type addressed to the user is marked.
        if (Type == 4) {// Type为好友
            msgAdaper.exeSQL("update MsgList set isRead=1 where FromM like ? and ToM like ? and Type=?",
                    new String[]{FromM, ConfigAll.UserUUID,
                            String.valueOf(Type)});
        } else {
            msgAdaper.exeSQL("update MsgList set isRead=1 where ToM like ? and Type=?",
                    new String[]{ConfigAll.UserUUID, String.valueOf(Type)});
        }

        // Sent after every reload, once the read flags have been updated.
        Intent i = new Intent(BroadCastNameManager.Read_Message);
        sendBroadcast(i);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any Recv_Message broadcast triggers a full reload, whichever conversation it belongs
            // to.
            if (intent.getAction().equalsIgnoreCase(BroadCastNameManager.Recv_Message)) {
                getDataFromDB(0);// 消息接受广播收到后进行自动刷新
                adapter.notifyDataSetChanged();
                sms_content_listview.setSelection(mData.size() - 1);
            }
        }
    };

    /**
     * 隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity itself, because no view consumed them, hide the
        // keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sms_content_btnSend:
                    // Only an exactly empty string is refused; text made only of spaces is sent.
                    if ("".equals(sms_content_edtMsg.getText().toString())) {
                        showPrompt("温馨提示", "聊天信息不能为空值");
                    } else {
                        Send_SendMsg();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 发送消息
     */

    public void Send_SendMsg() {
        JSONObject js = new JSONObject();
        try {
            // The reply is addressed to the conversation partner, so sending relies on the FromM
            // extra.
            js.put("To", FromM);
            js.put("Msg", sms_content_edtMsg.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = js.toString();

        // 消息入库
        MsgAdaper instance = MsgAdaper.getInstance(getApplicationContext());
        // The row is written before the network request so the message appears at once, and its
        // row id is passed along with request 4112.
        long rowId = instance.insert(0, ConfigAll.UserUUID, sms_content_edtMsg.getText().toString(), Func.formattime(new Date(), 1),
                3, "", ShowName, 1, FromM, Func.formattime(new Date(), 1), 1, FromM);
        // A failed insert is only logged; the request below still goes out with that row id.
        if (rowId <= 0) {
            mylog.e("消息入库失败!" + content);
        }

        getDataFromDB(1);
        adapter.notifyDataSetChanged();
        sms_content_listview.setSelection(mData.size() - 1);
        // The row id is narrowed to int with intValue, so an id beyond int range would be
        // truncated.
        DataLoadTask.getInstance().loadData((short) 4112, content, Long.valueOf(rowId).intValue(), this);
        // Cleared only after the text has been read for both the JSON body and the database row.
        sms_content_edtMsg.setText("");
        mylog.i("-------发送消息------>>>>" + content);
    }

    /**
     * Holds one cell's views so getView looks them up once per inflation and reuses them through
     * the view tag.
     */
    public final class ViewHolder {
        public LinearLayout sms_content_cell_layFrom;
        public LinearLayout sms_content_cell_layTo;
        public TextView sms_content_cell_txtMsgFrom;
        public TextView sms_content_cell_txtMsgTo;

        public TextView sms_content_cell_txtTimeFrom;
        public TextView sms_content_cell_txtTimeTo;
        public ProgressBar sms_content_cell_progressFrom;
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_sms_content_cell, null);
                holder.sms_content_cell_layTo = (LinearLayout) convertView
                        .findViewById(R.id.sms_content_cell_layTo);
                holder.sms_content_cell_txtTimeTo = (TextView) convertView
                        .findViewById(R.id.sms_content_cell_txtTimeTo);
                holder.sms_content_cell_txtMsgTo = (TextView) convertView
                        .findViewById(R.id.sms_content_cell_txtMsgTo);
                holder.sms_content_cell_layFrom = (LinearLayout) convertView
                        .findViewById(R.id.sms_content_cell_layFrom);
                holder.sms_content_cell_txtTimeFrom = (TextView) convertView
                        .findViewById(R.id.sms_content_cell_txtTimeFrom);
                holder.sms_content_cell_txtMsgFrom = (TextView) convertView
                        .findViewById(R.id.sms_content_cell_txtMsgFrom);
                holder.sms_content_cell_progressFrom = (ProgressBar) convertView
                        .findViewById(R.id.sms_content_cell_progressFrom);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Type decides the side of the cell. Notices and Type 4 rows use the incoming layout
            // with Time, while Type 3 and 6 use the outgoing layout with LocalTime and a spinner.
            // Any other Type leaves the recycled cell as it was.
            switch ((Integer) mData.get(position).get("Type")) {
                case 1:// 系统消息
                case 2:// 提醒
                case 4:// 好友发来的消息
                case 11:// 评论回复

                    holder.sms_content_cell_layTo.setVisibility(LinearLayout.VISIBLE);
                    holder.sms_content_cell_layFrom.setVisibility(LinearLayout.GONE);
                    // Visibility comes from getDataFromDB's five-minute rule, but the label text
                    // is set either way.
                    if ((Boolean) mData.get(position).get("show")) {
                        holder.sms_content_cell_txtTimeTo.setVisibility(TextView.VISIBLE);
                    } else {
                        holder.sms_content_cell_txtTimeTo.setVisibility(TextView.GONE);
                    }
                    // The label is relative to the current time, so its text can change each time
                    // the row is redrawn.
                    holder.sms_content_cell_txtTimeTo.setText(Func.getDateGap(
                            (String) mData.get(position).get("Time"),
                            Func.formattime(new Date(), 1)));
                    holder.sms_content_cell_txtMsgTo.setText((String) mData.get(position)
                            .get("Msg"));

                    break;
                case 3:// 自己发出的消息
                case 6:
                    holder.sms_content_cell_layTo.setVisibility(LinearLayout.GONE);
                    holder.sms_content_cell_layFrom.setVisibility(LinearLayout.VISIBLE);
                    if ((Boolean) mData.get(position).get("show")) {
                        holder.sms_content_cell_txtTimeFrom.setVisibility(TextView.VISIBLE);
                    } else {
                        holder.sms_content_cell_txtTimeFrom.setVisibility(TextView.GONE);
                    }
                    holder.sms_content_cell_txtTimeFrom.setText(Func.getDateGap(
                            (String) mData.get(position).get("LocalTime"),
                            Func.formattime(new Date(), 1)));
                    holder.sms_content_cell_txtMsgFrom.setText((String) mData.get(position).get(
                            "Msg"));

                    // isSend 0 shows the spinner; any other value hides it.
                    if ((Integer) mData.get(position).get("isSend") == 0) {
                        holder.sms_content_cell_progressFrom.setVisibility(ProgressBar.VISIBLE);// 显示加载圈
                    } else {
                        holder.sms_content_cell_progressFrom.setVisibility(ProgressBar.GONE);// 隐藏加载圈
                    }

                    break;

                default:
                    break;
            }
            return convertView;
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

    @Override
    protected void Send_GetUnreadSMSList() {
    }
}
