/*
 * Shows promotion entries in a ListView built in code, and separately loads and marks read this
 * user's local MsgList rows of the Type passed in the launching intent. The adapter binds to the
 * static PromotionInfo.Coupon_List, which onCreate hands over after calling
 * PromotionInfo.loadpromotion; a messageBack reply with code 4119 refills that same list and
 * redraws it. getDataFromDB reads the database rows into mData, marks them read and broadcasts
 * Read_Message; it runs once in onCreate and again on each Recv_Message broadcast while the
 * receiver is registered. Tapping a row opens PromotionListActivity with that row's fields as
 * extras.
 */
package com.fentetro.laio.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsPromotionActivity extends BaseTeaActivity {
    /**
     * Used only as the FromM pattern in the Type 3 read-marking update in getDataFromDB.
     */
    String FromM = "";
    String ShowName = "";
    /**
     * Set from the intent extra "Type" (default 0); in getDataFromDB only the value 13 opens a
     * cursor.
     */
    int Type;
    ListView listview;
    MyAdapter adapter;
    /**
     * Overwritten by getView for every row it binds and by the item click handler, so it holds
     * whichever entry was touched last.
     */
    public PromotionInfo promotionInfo = new PromotionInfo();
    /**
     * Rebuilt from MsgList on each getDataFromDB call, one map per row, with an extra "show" flag.
     */
    private List<Map<String, Object>> mData;
    MsgAdaper msgAdaper;
    /**
     * Time of the last Type 3 or Type 5 row flagged to show; reset at the start of every
     * getDataFromDB pass.
     */
    Date showTime = Func.strToDate("0000-00-00 00:00");
    private InputMethodManager imm;

    @Override
    protected void setTitleFunc() {
    }

    ListView sms_content_listview;

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Button id 0 returns RESULT_CANCELED and closes the activity; other ids are ignored.
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * These are fields, not locals, so each getView call overwrites them with the views and
         * listener of the row being bound.
         */
        ViewHolder holder = null;
        OnClick listener = null;

        /**
         * LayoutInflater
         */
        private LayoutInflater inflater;

        /**
         * List<PromotionInfo>
         */
        private List<PromotionInfo> list;

        /**
         * view's id
         */
        private int resId;

        public MyAdapter(Context context, List<PromotionInfo> list, int resId) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            this.resId = resId;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This writes the activity-level promotionInfo field for the row being bound.
            promotionInfo = (PromotionInfo) getItem(position);
            // A new row inflates resId and stores its ViewHolder as the plain tag. Its OnClick is
            // stored as a keyed tag under the tv_couponetail id, so a recycled row gets back the
            // same listener.
            if (convertView == null) {

                holder = new ViewHolder();

                // Inflated without a parent; the ListView attaches the row itself.
                convertView = inflater.inflate(resId, null);
                holder.iv_Coupon = (ImageView) convertView.findViewById(R.id.iv_Coupon);
                holder.tv_Couponfinish = (TextView) convertView.findViewById(R.id.tv_Couponfinish);
                holder.tv_coupontitle = (TextView) convertView.findViewById(R.id.tv_coupontitle);
                holder.tv_coupontext = (TextView) convertView.findViewById(R.id.tv_coupontext);
                holder.tv_coupontime = (TextView) convertView.findViewById(R.id.tv_coupontime);
                holder.tv_couponetail = (TextView) convertView.findViewById(R.id.tv_couponetail);
                listener = new OnClick();
                holder.tv_couponetail.setOnClickListener(listener);

                convertView.setTag(holder);
                convertView.setTag(holder.tv_couponetail.getId(), listener);

            } else {
                // Recycled row: both the holder and its listener come back from the tags set when
                // the row was first inflated.
                holder = (ViewHolder) convertView.getTag();
                listener = (OnClick) convertView.getTag(holder.tv_couponetail.getId());
            }
            ImageLoaderUtil.displayImage(promotionInfo.getImgURL(), holder.iv_Coupon);
            Log.e("tag", promotionInfo.getBeginTime() + ":" + promotionInfo.getEndTime());
            // End times are "yyyy-MM-dd HH:mm", e.g. "2016-05-09 18:00".
            if (Func.strToDate(promotionInfo.getEndTime()).before(new Date())) {
                // Both branches set visibility, so a recycled row never keeps the finished marker
                // of an item it showed before.
                holder.tv_Couponfinish.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Couponfinish.setVisibility(View.GONE);
            }


            holder.tv_coupontitle.setText(promotionInfo.getTitle());
            holder.tv_coupontext.setText(promotionInfo.getMsg());
            holder.tv_coupontime.setText(promotionInfo.getShowTime());
            Log.e("tag", "promotionIndo.getKey():" + promotionInfo.getKey());

            // Every bind refreshes the stored position, because a recycled row's views and
            // listener were last set for a different item.
            holder.tv_coupontext.setTag(position);
            holder.tv_couponetail.setTag(position);
            listener.setPosition(position);
            return convertView;
        }


        /**
         * Holds the position of the row it belongs to; getView updates it on every bind.
         */
        class OnClick implements View.OnClickListener {
            int position;

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
            }
        }
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            // The reply's "info" array replaces the contents of Coupon_List in order. For example,
            // three objects give a three-entry list. The list is cleared and refilled in place
            // because the adapter holds this same list object. If parsing fails, the exception is
            // only printed, the list may be left empty or partly filled, and no redraw is
            // requested.
            case 4119:
                Log.e("tag", "result:" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONArray ja = jo.getJSONArray("info");
                    PromotionInfo coupon;
                    PromotionInfo.Coupon_List.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        coupon = PromotionInfo.prase(ja.getJSONObject(i));
                        PromotionInfo.Coupon_List.add(coupon);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                // Every other reply code goes to the base activity.
                super.messageBack(code, result);
                break;
        }
    }

    class ViewHolder {
        ImageView iv_Coupon;
        TextView tv_Couponfinish;
        TextView tv_coupontitle;
        TextView tv_coupontext;
        TextView tv_coupontime;
        TextView tv_couponetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        // The adapter wraps the static Coupon_List itself, so later changes to that list show up
        // after notifyDataSetChanged.
        PromotionInfo.loadpromotion(this);
        adapter = new MyAdapter(this, PromotionInfo.Coupon_List, R.layout.promotiondetails);

        listview = new ListView(this);
        listview.setAdapter(adapter);
        // A light grey divider whose height comes from the app_gap dimension.
        listview.setDivider(new ColorDrawable(Color.rgb(230, 230, 230)));
        listview.setDividerHeight((int) getResources().getDimension(R.dimen.app_gap));

        setContentView(listview);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        msgAdaper = MsgAdaper.getInstance(getApplicationContext());
        mData = new ArrayList<>();
        Intent intent = getIntent();
        ShowName = intent.getStringExtra("ShowName");
        Type = intent.getIntExtra("Type", 0);
        setTitle(ShowName);


        // Registered here and unregistered in onDestroy; Recv_Message broadcasts reload the
        // database rows while the activity exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.Recv_Message);
        registerReceiver(broadcastReceiver, intentFilter);

        mData = new ArrayList<>();
        getDataFromDB(0);
        // getItemAtPosition returns the adapter's PromotionInfo, and its image, message, key,
        // title and show time are passed as extras.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                promotionInfo = (PromotionInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(SmsPromotionActivity.this,PromotionListActivity.class);

                intent.putExtra("Image",promotionInfo.getImgURL());
                intent.putExtra("Msg",promotionInfo.getMsg());
                intent.putExtra("Key",promotionInfo.getKey());
                intent.putExtra("Title",promotionInfo.getTitle());
                intent.putExtra("ShowTime",promotionInfo.getShowTime());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Queries MsgList for the current Type, turns each row into a map, marks that Type as read,
     * then broadcasts Read_Message. Only Type 13 opens a cursor. For any other Type, cursor stays
     * null and the first moveToNext throws; the catch prints it, mData stays empty, and the
     * read-marking and broadcast still run.
     */
    private void getDataFromDB(int getType) {
        showTime = Func.strToDate("0000-00-00 00:00");
        // Removing the list from itself empties it.
        mData.removeAll(mData);
        Cursor cursor = null;

        msgAdaper = MsgAdaper.getInstance(getApplicationContext());

        switch (Type) {
            case 13:// 优惠信息
                // Rows addressed to the current user with this Type, newest _id first.
                cursor = msgAdaper.rawQuery("select * from MsgList where ToM like ? and Type=? order by _id desc", new String[]{ConfigAll.UserUUID, String.valueOf(Type)});

                break;
        }
        try {
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<>();
                map.put("Time", cursor.getString(cursor.getColumnIndex("Time")));
                map.put("Msg", cursor.getString(cursor.getColumnIndex("Msg")));
                map.put("LocalTime", cursor.getString(cursor.getColumnIndex("LocalTime")));
                map.put("FromM", cursor.getString(cursor.getColumnIndex("FromM")));
                map.put("ToM", cursor.getString(cursor.getColumnIndex("ToM")));
                map.put("Type", cursor.getInt(cursor.getColumnIndex("Type")));
                map.put("isSend", cursor.getInt(cursor.getColumnIndex("isSend")));
                map.put("ShowName", cursor.getString(cursor.getColumnIndex("ShowName")));
                map.put("Key", cursor.getString(cursor.getColumnIndex("Key")));


                // A Type 3 row is flagged to show only when its Time is more than 5 minutes after
                // the last shown time, and that row then becomes the new reference. For example,
                // with showTime at 10:00, a row at 10:03 gives 3 and is hidden, while one at 10:07
                // gives 7, is shown and moves showTime to 10:07.
                if (cursor.getInt(cursor.getColumnIndex("Type")) == 3) {
                    Date curDate = Func.strToDate(cursor.getString(cursor.getColumnIndex("Time")));

                    long diff = curDate.getTime() - showTime.getTime();
                    // Integer division truncates: a gap of 5 min 59 s gives 5 and is not shown,
                    // and rows earlier than showTime give zero or less.
                    long mins = diff / 1000 / 60;
                    if (mins > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(cursor.getString(cursor.getColumnIndex("Time")));

                    } else {
                        map.put("show", false);
                    }
                } else if (cursor.getInt(cursor.getColumnIndex("Type")) == 5) {
                    // Type 5 applies the same 5-minute rule but uses the LocalTime column.
                    Date curDate = Func.strToDate(cursor.getString(cursor.getColumnIndex("LocalTime")));

                    long diff = curDate.getTime() - showTime.getTime();
                    long mins = diff / 1000 / 60;
                    if (mins > 5) {
                        map.put("show", true);
                        showTime = Func.strToDate(cursor.getString(cursor.getColumnIndex("LocalTime")));

                    } else {
                        map.put("show", false);
                    }
                } else {
                    // Rows of any other type are always shown.
                    map.put("show", true);

                }

                mData.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        // Type 3 also filters by sender. The update runs even if the query failed, so the rows are
        // marked read whether or not they were loaded.
        if (Type == 3) {
            msgAdaper.exeSQL("update MsgList set isRead=1 where FromM like ? and ToM like ? and Type=?", new String[]{FromM, ConfigAll.UserUUID, String.valueOf(Type)});
        } else {
            msgAdaper.exeSQL("update MsgList set isRead=1 where ToM like ? and Type=?", new String[]{ConfigAll.UserUUID, String.valueOf(Type)});
        }

        // A cursor exists only when the switch opened one.
        if (cursor != null)
            cursor.close();
        // Sent after the read flags are written.
        Intent i = new Intent(BroadCastNameManager.Read_Message);
        sendBroadcast(i);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads rows and requests a redraw of the list.
            if (intent.getAction().equalsIgnoreCase(BroadCastNameManager.Recv_Message)) {
                getDataFromDB(0);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the soft keyboard when a focused view still has
        // a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}
