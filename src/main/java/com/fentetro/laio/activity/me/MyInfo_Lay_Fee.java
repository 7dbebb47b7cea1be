/*
 * Shows a scrolling list of fee entries in a LinearLayout that is hosted by MyInfoActivity. The
 * constructor inflates the layout, creates the adapter and right away sends request 9523 with the
 * wait dialog shown. When the 9523 reply arrives, messageBack closes the dialog, parses the JSON
 * into mData through MyInfoFeeData and only then attaches the adapter, so the list stays empty
 * until that reply. Touches on the list are passed to a listener kept in a static field that all
 * instances share. The context must be a MyInfoActivity, because the dialog calls cast it.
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
import com.fentetro.laio.data.me.MyInfoFeeData;
import com.fentetro.laio.data.me.MyInfoFeeData.Info;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfo_Lay_Fee extends LinearLayout implements IResponseListener {
        MyLog mylog = new MyLog(getClass());
        ListView myinfo_fee_listview;
        private List<Info> mData;
        MyAdapter adapter;
        Context context;
        boolean hasMeasured = false;
        /**
         * Static, so the most recent setOnTouchListener call on any instance decides which
         * listener every instance forwards to.
         */
        static OnTouchListener outOnTouchListener;
        
        public MyInfo_Lay_Fee(Context context) {
                super(context);
                this.context = context;
                LayoutInflater.from(context).inflate(R.layout.lay_myinfo_fee, this, true);
                myinfo_fee_listview = (ListView) findViewById(R.id.myinfo_fee_listview);
                // Passes each touch to the outer listener but returns false, so the ListView still
                // handles the event for its own scrolling and clicks.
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
                CMD_COACH_GETCOACH_FEELIST();
        }
        
        /**
         * Only code 9523 is handled, and replies with any other code are ignored. The adapter is
         * attached after mData is assigned because getCount reads mData directly.
         */
        @Override
        public void messageBack(int code, String result) {
                switch (code) {
                        case 9523:
                                ((MyInfoActivity) context).closeWaitDialog();
                                mData = getData(result);
                                myinfo_fee_listview.setAdapter(adapter);
                                break;
                }
        }
        
        /**
         * Returns an empty list when the JSON cannot be parsed, so the adapter shows no entries.
         */
        private List<Info> getData(String jsonStr) {
                List<Info> list = null;
                try {
                        JSONObject jsonObjs = new JSONObject(jsonStr);
                        list = MyInfoFeeData.initDataList(jsonObjs);
                } catch (JSONException e) {
                        e.printStackTrace();
                        list = new ArrayList<Info>();
                }
                return list;
        }
        
        /**
         * Sends request 9523 with no body after showing the wait dialog. Either messageBack or
         * messageBackFailed closes the dialog.
         */
        private void CMD_COACH_GETCOACH_FEELIST() {
                ((MyInfoActivity) context).showWaitDialog();
                DataLoadTask.getInstance().loadData((short) 9523, null, this);
        }
        
        /**
         * Takes the place of View's own registration: the listener is stored so the list's touch
         * handler can forward to it, and it is not attached to this layout.
         */
        @Override  public void setOnTouchListener(OnTouchListener call) {
                outOnTouchListener = call;
        }
        
        /**
         * A failure only closes the wait dialog and shows the user no message.
         */
        @Override
        public void messageBackFailed(int errorCode, String error) {
                ((MyInfoActivity) context).closeWaitDialog();
                
        }
        
        @Override
        public void messageBack(int code, int lenght, int tcplenght) {
                
        }
        /**
         * Builds one cell per Info entry, reading straight from the enclosing view's mData.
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
                 * When ListView passes in a recycled row, its TextView comes from the ViewHolder
                 * tag instead of another findViewById call. The FYInfo string is rendered with
                 * Html.fromHtml, so markup in it turns into styled text.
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
                        holder.myinfo_fee_cell_FYInfo.setText(Html.fromHtml(mData.get(position).getFYInfo()));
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
