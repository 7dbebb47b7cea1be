/*
 * Shows the text from MyInfoPlaceData.getMasterChangdiInfo as a one-row list in a LinearLayout
 * hosted by MyInfoActivity. The constructor inflates the shared fee list layout and sends request
 * 9522. When that reply arrives, messageBack closes the dialog, getData puts the text into a
 * single map under the key FYInfo, and the adapter is attached so the row appears. Touches on the
 * list are forwarded to a listener in a public static field that all instances share. The context
 * must be a MyInfoActivity, because each dialog call casts it.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.data.me.MyInfoPlaceData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfo_Lay_Place extends LinearLayout implements IResponseListener {
        MyLog mylog = new MyLog(getClass());
        ListView myinfo_fee_listview;
        private List<Map<String, Object>> mData;
        MyAdapter adapter;
        Context context;
        boolean hasMeasured = false;
        /**
         * Shared by every instance and publicly writable, so whichever code sets it last receives
         * the forwarded touches of all these views.
         */
        public static OnTouchListener outOnTouchListener;
        
        public MyInfo_Lay_Place(Context context) {
                super(context);
                this.context = context;
                LayoutInflater.from(context).inflate(R.layout.lay_myinfo_fee, this, true);
                myinfo_fee_listview = (ListView) findViewById(R.id.myinfo_fee_listview);
                // Returning false after forwarding keeps the ListView's own touch handling intact.
                myinfo_fee_listview.setOnTouchListener(new OnTouchListener() {
                        
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                if (outOnTouchListener != null) {
                                        outOnTouchListener.onTouch(v, event);
                                }
                                return false;
                        }
                });
                adapter = new MyAdapter(context);
                // The request goes out during construction, so the view starts loading as soon as
                // it is created.
                CMD_COACH_GETCOACH_GROUND();
        }
        
        /**
         * Reacts only to code 9522. The adapter is attached after mData is filled because getCount
         * calls mData.size().
         */
        @Override
        public void messageBack(int code, String result) {
                switch (code) {
                        case 9522:
                                ((MyInfoActivity) context).closeWaitDialog();
                                mData = getData(result);
                                myinfo_fee_listview.setAdapter(adapter);
                                break;
                }
        }
        
        /**
         * On a parse failure the catch leaves the list empty, so zero rows are shown. Otherwise
         * the list holds exactly one map whose FYInfo value is the place text.
         */
        private List<Map<String, Object>> getData(String jsonStr) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                try {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("FYInfo", MyInfoPlaceData.initData(new JSONObject(jsonStr)).getMasterChangdiInfo());
                        list.add(map);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                return list;
        }
        
        /**
         * Shows the wait dialog first; a 9522 response or a failure closes it.
         */
        private void CMD_COACH_GETCOACH_GROUND() {
                ((MyInfoActivity) context).showWaitDialog();
                DataLoadTask.getInstance().loadData((short) 9522, null, this);
        }
        
        /**
         * The given listener is kept for forwarding from the list, not registered on this layout
         * through View.
         */
        @Override  public void setOnTouchListener(OnTouchListener call) {
                outOnTouchListener = call;
        }
        
        /**
         * A failed request only closes the wait dialog, with no message to the user.
         */
        @Override
        public void messageBackFailed(int errorCode, String error) {
                ((MyInfoActivity) context).closeWaitDialog();
                
        }
        
        @Override
        public void messageBack(int code, int lenght, int tcplenght) {
                
        }
        /**
         * Renders the enclosing view's mData, which holds at most one entry.
         */
        public class MyAdapter extends BaseAdapter {
                private LayoutInflater mInflater;
                
                public MyAdapter(Context context) {
                        this.mInflater = LayoutInflater.from(context);
                }
                
                public int getCount() {
                        return mData.size();
                }
                
                public Object getItem(int arg0) {
                        return null;
                }
                
                public long getItemId(int arg0) {
                        return 0;
                }
                
                /**
                 * Inflates a cell and caches its TextView in a ViewHolder tag the first time, then
                 * reuses it when ListView recycles the row. The FYInfo text is parsed as HTML
                 * before display.
                 */
                public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder = null;
                        if (convertView == null) {
                                holder = new ViewHolder();
                                convertView = mInflater.inflate(R.layout.lay_myinfo_fee_cell, null);
                                holder.myinfo_fee_cell_FYInfo = (TextView) convertView.findViewById(R.id.myinfo_fee_cell_FYInfo);
                                convertView.setTag(holder);
                        } else {
                                holder = (ViewHolder) convertView.getTag();
                        }
                        holder.myinfo_fee_cell_FYInfo.setText(Html.fromHtml((String) mData.get(position).get("FYInfo")));
                        return convertView;
                }
                
        }
        
        public final class ViewHolder {
                public TextView myinfo_fee_cell_FYInfo;
        }
        public static class ListViewPositon {
                int top;
                int bottom;
        }
}
