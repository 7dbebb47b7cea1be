/*
 * Shows the text from MyInfoDetailsData.getMasterInfo as a one-row list in a LinearLayout hosted
 * by MyInfoActivity. The constructor inflates the same list layout that the fee view uses, shows
 * the wait dialog and sends request 9521. When the 9521 reply arrives, the dialog closes, getData
 * wraps the text in a single map under the key FYInfo, and the adapter is attached. Touches on the
 * list go to a listener kept in a public static field that all instances share. The context must
 * be a MyInfoActivity for the dialog casts to succeed.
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
import android.widget.Toast;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.data.me.MyInfoDetailsData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfo_Lay_Info extends LinearLayout implements IResponseListener {
        MyLog mylog = new MyLog(getClass());
        ListView myinfo_fee_listview;
        private List<Map<String, Object>> mData;
        MyAdapter adapter;
        Context context;
        boolean hasMeasured = false;
        /**
         * Public and static, so every instance forwards to the same listener, and other classes
         * can set it directly as well as through setOnTouchListener.
         */
        public static OnTouchListener outOnTouchListener;
        
        public MyInfo_Lay_Info(Context context) {
                super(context);
                this.context = context;
                LayoutInflater.from(context).inflate(R.layout.lay_myinfo_fee, this, true);
                myinfo_fee_listview = (ListView) findViewById(R.id.myinfo_fee_listview);
                // Forwards the touch but returns false, which leaves scrolling and item handling
                // to the ListView.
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
                ((MyInfoActivity) context).showWaitDialog();
                // The wait dialog was already shown above in the constructor, so this request
                // method only sends.
                CMD_COACH_GETCOACH_DETAILINFO();
        }
        
        /**
         * Handles only code 9521. mData is set before the adapter is attached because getCount
         * reads mData.
         */
        @Override
        public void messageBack(int code, String result) {
                switch (code) {
                        case 9521:
                                ((MyInfoActivity) context).closeWaitDialog();
                                mData = getData(result);
                                myinfo_fee_listview.setAdapter(adapter);
                                break;
                }
        }
        
        /**
         * Always returns a list: one map when the JSON parses, or an empty list on JSONException,
         * in which case the adapter shows zero rows. The text is stored as an Object and cast back
         * to String in getView.
         */
        private List<Map<String, Object>> getData(String jsonStr) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                try {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("FYInfo", MyInfoDetailsData.initData(new JSONObject(jsonStr)).getMasterInfo());
                        list.add(map);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                return list;
        }
        
        private void CMD_COACH_GETCOACH_DETAILINFO() {
                DataLoadTask.getInstance().loadData((short) 9521, null, this);
        }
        
        /**
         * Stores the listener in the shared static field instead of registering it on this view.
         */
        @Override  public void setOnTouchListener(OnTouchListener call) {
                outOnTouchListener = call;
        }
        
        /**
         * Closes the wait dialog and shows the error string as a short toast.
         */
        @Override
        public void messageBackFailed(int errorCode, String error) {
                ((MyInfoActivity) context).closeWaitDialog();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void messageBack(int code, int lenght, int tcplenght) {
                
        }
        /**
         * Renders the rows held in the enclosing view's mData.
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
                 * Recycles convertView through the ViewHolder tag and renders the FYInfo value as
                 * HTML. Because getData builds at most one row, position here can only be 0.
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
