/*
 * Lists the current user's MsgList rows of one Type, newest first, each shown as the message text
 * over its time; tapping a row opens ListDetailsActivity with that row's fields. Loading also
 * marks every row of that Type as read and broadcasts Read_Message so other screens can refresh
 * their counts. mData holds the raw columns in the same order as the adapter rows.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消息列表（MsgList 中 Type 11），打开即标为已读；点击进消息详情，详情按 Key 打开订单。
 */
public class SmsOrderListActivity extends BaseTeaActivity {

    private short Type;
    private String ShowName;
    private ArrayAdapter<String> mAdapter;
    private List<String[]> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_order_list);
        // Defaults to 11 when the caller sends no Type; an int extra under this key is not read as
        // a short and also yields the default.
        Type = getIntent().getShortExtra("Type", (short) 11);
        ShowName = getIntent().getStringExtra("ShowName");
        if (ShowName != null) {
            setTitle(ShowName);
        }
        ListView listView = (ListView) findViewById(R.id.list_sms_order);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] row = mData.get(position);
                Intent intent = new Intent(SmsOrderListActivity.this, ListDetailsActivity.class);
                intent.putExtra("ShowName", row[0]);
                intent.putExtra("Msg", row[1]);
                intent.putExtra("Time", row[2]);
                // A null Key column becomes an empty string, so the detail screen always gets a
                // non-null String.
                intent.putExtra("Key", row[3] == null ? "" : row[3]);
                // ListDetailsActivity reads Type as an int
                intent.putExtra("Type", (int) Type);
                intent.putExtra("Title", "订单消息");
                intent.putExtra("Detail", "查看详情>");
                startActivity(intent);
            }
        });
        loadFromDB();
    }

    private void loadFromDB() {
        MsgAdaper msgAdaper = MsgAdaper.getInstance(getApplicationContext());
        Cursor cursor = msgAdaper.rawQuery(
                "select * from MsgList where ToM like ? and Type=? order by _id desc",
                new String[]{ConfigAll.UserUUID, String.valueOf(Type)});
        mData.clear();
        mAdapter.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column order in row is ShowName, Msg, Time, Key; the click handler relies on
                // these indexes.
                String[] row = {cursor.getString(cursor.getColumnIndex("ShowName")),
                        cursor.getString(cursor.getColumnIndex("Msg")),
                        cursor.getString(cursor.getColumnIndex("Time")),
                        cursor.getString(cursor.getColumnIndex("Key"))};
                mData.add(row);
                mAdapter.add(row[1] + "\n" + row[2]);
            }
            cursor.close();
        }
        // Runs on every load, so opening this screen clears this Type's unread count, which
        // SmsClassActivity shows on its next onResume.
        msgAdaper.exeSQL("update MsgList set isRead=1 where ToM like ? and Type=?",
                new String[]{ConfigAll.UserUUID, String.valueOf(Type)});
        // Sent after the update so receivers that recount unread rows see the new state.
        sendBroadcast(new Intent(BroadCastNameManager.Read_Message));
    }

    @Override
    protected void setTitleFunc() {
        setTitle("订单消息");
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
