package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.fentetro.laio.widget.Widget_CountView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 学员消息列表
 */
public class SmsStudentActivity extends BaseTeaActivity {


    Widget_Image_Text_Btn sms_selectstudent_btnReturn;
    ListView sms_selectstudent_listview;

    MyAdapter adapter;
    private List<Map<String, Object>> mData;

    MyLog mylog = new MyLog(getClass());
    /**
     * When a message arrives, the rows and unread counts are rebuilt. The receiver is registered
     * in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastNameManager.Recv_Message.equals(intent.getAction())) {
                getDataFromDB();
                adapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_selectstudent);

        sms_selectstudent_listview = (ListView) findViewById(R.id.sms_selectstudent_listview);
        adapter = new MyAdapter(this);
        mData = new ArrayList<Map<String, Object>>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.Recv_Message);
        // The receiver is registered before mData and adapter are used. Both are assigned just
        // above, so a broadcast that arrives early finds them set.
        registerReceiver(broadcastReceiver, intentFilter);
        getDataFromDB();
        sms_selectstudent_listview.setAdapter(adapter);


    }


    @Override
    protected void onRestart() {
        // Counts may have changed while a chat screen was open on top, so the list is reloaded on
        // return.
        getDataFromDB();
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void getDataFromDB() {
        mData.removeAll(mData);
        // Each row is one conversation, grouped by TagName: messages the current user sent with
        // Type 6, or received with Type 4. Only TagName and ShowName are read from the grouped
        // row.
        Cursor cursor = MsgAdaper.getInstance(getApplicationContext()).rawQuery("select * from MsgList where (FromM=? and Type=?) or (ToM=? and Type=?) group by TagName", new String[]{
                ConfigAll.UserUUID,
                "6",
                ConfigAll.UserUUID,
                "4"
        });

        while (cursor.moveToNext()) {
            // The map key is "FromM", but it holds TagName. It is passed on as the conversation id
            // and used as the sender for the unread count.
            String FromM = cursor.getString(cursor.getColumnIndex("TagName"));
            String ShowName = cursor.getString(cursor.getColumnIndex("ShowName"));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("FromM", FromM);
            map.put("ShowName", ShowName);
            map.put("count", getMsgCount(FromM));

            mData.add(map);
        }
        // With exactly one conversation, the list is skipped and that chat opens directly.
        // finish() then ends this screen, so Back does not land on a one-row list. Since onRestart
        // reloads too, this can also happen on return.
        if (cursor.getCount() == 1) {
            Intent intent = new Intent(getApplicationContext(), SmsContentActivity.class);
            // mData has one entry here because one cursor row was added above.
            intent.putExtra("FromM", (String) mData.get(0).get("FromM"));
            intent.putExtra("ShowName", (String) mData.get(0).get("ShowName"));
            intent.putExtra("Type",
                    (short) 4);
            startActivity(intent);
            finish();
        }
    }

    /**
     * This counts received Type 4 messages from FromM that still have isRead=0. The count is
     * returned as a string for SetCountText. Any query failure, or an empty cursor, gives "0".
     */
    private String getMsgCount(String FromM) {

        try {
            Cursor c = MsgAdaper.getInstance(getApplicationContext()).rawQuery("select count(*) from MsgList where ToM=? and FromM=? and type=? and isRead=0", new String[]{ConfigAll.UserUUID, FromM, "4"});
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(0);
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_sms_selectstudent_cell,null);
                holder.sms_selectstudent_cell_lay = (RelativeLayout) convertView.findViewById(R.id.sms_selectstudent_cell_lay);
                holder.sms_selectstudent_cell_txtShowName = (TextView) convertView.findViewById(R.id.sms_selectstudent_cell_txtShowName);
                holder.sms_selectstudent_cell_countShow = (Widget_CountView) convertView.findViewById(R.id.sms_selectstudent_cell_countShow);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // A null or empty ShowName falls back to the TagName value stored under "FromM".
            if (mData.get(position).get("ShowName") != null &&
                    !((String) mData.get(position).get("ShowName")).equalsIgnoreCase("")) {
                holder.sms_selectstudent_cell_txtShowName.setText((String) mData.get(position).get("ShowName"));
            } else {
                holder.sms_selectstudent_cell_txtShowName.setText((String) mData.get(position).get("FromM"));
            }

            holder.sms_selectstudent_cell_countShow.SetCountText((String) mData.get(position).get("count"));
            // A new listener is attached on every bind. It captures this position, so a recycled
            // row opens the conversation it now shows.
            holder.sms_selectstudent_cell_lay.setOnTouchListener(Func.onTouchListener);
            holder.sms_selectstudent_cell_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SmsStudentActivity.this, SmsContentActivity.class);
                    intent.putExtra("FromM", (String) mData.get(position).get("FromM"));
                    intent.putExtra("ShowName", (String) mData.get(position).get("ShowName"));
                    intent.putExtra("Type",
                            (short) 4);
                    startActivity(intent);

                }
            });
            return convertView;
        }
    }

    public final class ViewHolder {
        public RelativeLayout sms_selectstudent_cell_lay;
        public TextView sms_selectstudent_cell_txtShowName;
        public Widget_CountView sms_selectstudent_cell_countShow;

    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员消息");


    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 is the left back button added in setActionBarButtonFunc.
            case 0: {
                this.setResult(0);
                this.finish();
            }
            break;
        }
    }
}
