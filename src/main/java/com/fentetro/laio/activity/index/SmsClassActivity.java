/*
 * Message-center menu: each of the six rows maps by index through NAMES and TYPES to a MsgList
 * type and opens the matching list screen. Unread counts come from countUnread, a count query on
 * the local MsgList table for the current user, optionally narrowed to one type. onResume rebuilds
 * the labels, so counts cleared by a list screen show up on return. The static getMsgCount fills
 * the two static totals for the index screen.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.sdk.widget.base.Event;

/**
 * 消息中心：各类消息入口及未读数，未读数读本地 MsgList。
 */
public class SmsClassActivity extends BaseTeaActivity {

    /**
     * 未读消息总数与其中的需求推送（Type 12）数，由 getMsgCount 计算，首页角标用两者之差。
     */
    public static int UnReadCount_All = 0;
    public static int UnReadCount_Demand = 0;

    /**
     * Index-aligned with TYPES; both arrays must keep the same length and order, because onResume
     * and openList index them by row position.
     */
    private static final String[] NAMES = {"学员消息", "订单消息", "驾校公告", "业务消息", "系统公告", "优惠信息"};
    // MsgList Type of each row; 0 = the school notices, kept in their own table without a count
    private static final int[] TYPES = {4, 11, 0, 1, 2, 13};

    private ArrayAdapter<String> mAdapter;

    /**
     * Both totals hold their values as of this call; nothing else here assigns them, so callers
     * run it again to refresh them.
     */
    public static void getMsgCount(IndexActivity act) {
        UnReadCount_All = countUnread(act, null);
        UnReadCount_Demand = countUnread(act, 12);
    }

    /**
     * Counts unread rows whose ToM matches UserUUID through like; a null type counts every type.
     * For example, type 12 adds " and Type=?" and binds [UserUUID, "12"]. A null cursor or an
     * empty result gives 0.
     */
    private static int countUnread(Context context, Integer type) {
        String sql = "select count(*) from MsgList where ToM like ? and isRead=0";
        String[] args = {ConfigAll.UserUUID};
        if (type != null) {
            sql += " and Type=?";
            args = new String[]{ConfigAll.UserUUID, String.valueOf(type)};
        }
        int cnt = 0;
        Cursor c = MsgAdaper.getInstance(context).rawQuery(sql, args);
        if (c != null) {
            if (c.moveToFirst()) {
                cnt = c.getInt(0);
            }
            c.close();
        }
        return cnt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_class);
        ListView listView = (ListView) findViewById(R.id.list_sms_class);
        mAdapter = new ArrayAdapter<>(this, R.layout.activity_text_single_list_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openList(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.clear();
        for (int i = 0; i < NAMES.length; i++) {
            // Rows whose type is 0 skip the query and show the bare name; for example, 3 unread
            // order messages show 订单消息（3条未读）.
            int cnt = TYPES[i] == 0 ? 0 : countUnread(this, TYPES[i]);
            mAdapter.add(cnt > 0 ? NAMES[i] + "（" + cnt + "条未读）" : NAMES[i]);
        }
    }

    private void openList(int position) {
        Intent intent;
        // Type 13 puts Type as an int and returns early; every other type falls through to the
        // shared extras below, where Type is put as a short.
        switch (TYPES[position]) {
            case 4:
                intent = new Intent(this, SmsStudentActivity.class);
                break;
            case 11:
                intent = new Intent(this, SmsOrderListActivity.class);
                break;
            case 0:
                intent = new Intent(this, SmsShcoolNoticeListActivity.class);
                break;
            case 13:
                // SmsPromotionActivity reads Type as an int
                intent = new Intent(this, SmsPromotionActivity.class);
                intent.putExtra("Type", 13);
                intent.putExtra("ShowName", NAMES[position]);
                startActivity(intent);
                return;
            default:
                intent = new Intent(this, SmsSystemListActivity.class);
                break;
        }
        // The list screens read Type as a short, as SkipTools puts it
        intent.putExtra("Type", (short) TYPES[position]);
        intent.putExtra("ShowName", NAMES[position]);
        startActivity(intent);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("消息中心");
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
