/*
 * Shows a pull-to-refresh list of students for exam appointments. Tapping a row fills that
 * student's ID card number and password into a script template from the server and runs it in the
 * host activity's web view, then toggles the activity's menu. The script only runs when
 * NSBrowser.isFinish is set. Each row masks the ID number and shows a tag image when its
 * appointment id is nonzero. Tapping that image sends request 9348 to cancel the appointment, and
 * a success reply reloads the list with request 9349. doReslut parses each page, keeps its script
 * template in javacode and appends the rows.
 */
package com.fentetro.laio.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.browser.NSBrowser;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectStudentListAdapter extends AbsPullListViewAdapter<SelectStudentListInfoData, SelectStudentListAdapter.ViewHolder> {
    ExamAppointActivity examAppointActivity;
    /**
     * Holds the logininitjs template from the most recent page reply. It stays empty until the
     * first page arrives, so a tap before then loads a bare "javascript:" URL.
     */
    private String javacode = "";

    public SelectStudentListAdapter(Context context, PullToRefreshListView mPullListView, ExamAppointActivity examAppointActivity) {
        super(context, mPullListView);
        this.examAppointActivity = examAppointActivity;
    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectStudentListInfoData data = getItem(position);
        // Only the script injection depends on the browser being finished; the menu toggle below
        // runs on every tap.
        if (NSBrowser.isFinish) {
            // 将学员身份证号和密码填入登录脚本模板
            String code = javacode.replace("#1#", toScriptStringContent(data.StuIDCardNum))
                    .replace("#2#", toScriptStringContent(data.StuPwd));
            examAppointActivity.nb.loadUrl("javascript:" + code);
        }
        examAppointActivity.menu.toggle();
    }

    /**
     * Builds the escaped copy one character at a time and returns null for null input. Backslash,
     * single quote, double quote, LF and CR get short backslash escapes, so a'b becomes a\'b.
     */
    private static String toScriptStringContent(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
            case '\\':
                sb.append("\\\\");
                break;
            case '\'':
                sb.append("\\'");
                break;
            case '"':
                sb.append("\\\"");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (c < 0x20 || c == '`' || c == '<' || c == '>' || c == '%' || c == '&'
                        || c == '\u2028' || c == '\u2029') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
                break;
            }
        }
        return sb.toString();
    }

    @Override
    public View createItemView() {
        // Inflated without a parent; the base adapter attaches the row itself.
        View view = mInflater.inflate(R.layout.selectstudentlist_item, null);
        return view;
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
        holder.txtID = (TextView) convertView.findViewById(R.id.txtID);
        holder.imgTag = (ImageView) convertView.findViewById(R.id.imgTag);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, final SelectStudentListInfoData data, int position) {
        // An AppointId of 0 hides the tag image. INVISIBLE rather than GONE keeps the row layout
        // the same width either way.
        if (data.AppointId == 0) {
            holder.imgTag.setVisibility(View.INVISIBLE);
        } else {
            holder.imgTag.setVisibility(View.VISIBLE);
        }
        holder.txtName.setText(data.StuName);
        String IDCard = "";
        // For an 18-character ID, characters 6 to 13 become eight asterisks, so 110101199001011234
        // shows as 110101********1234. For 4 to 17 characters, the last four become ****, so
        // ABCD1234 shows as ABCD****. IDs of 3 or fewer characters show empty text.
        if (data.StuIDCardNum.length() == 18) {
            IDCard = data.StuIDCardNum.replace(data.StuIDCardNum.substring(6, 14), "********");
        } else if (data.StuIDCardNum.length() > 3) {
            IDCard = data.StuIDCardNum.replace(data.StuIDCardNum.substring(data.StuIDCardNum.length() - 4,
                    data.StuIDCardNum.length()), "****");
        }
        holder.txtID.setText(IDCard);
        ImageView btn = holder.imgTag;
        // A new listener is set on every bind. It replaces the one from the previous bind, so the
        // image always cancels the appointment of the row currently bound to it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(new IResponseListener() {
                    @Override
                    public void messageBackFailed(int errorCode, String error) {
                        Loading.close();
                        Utils.showDialog((Activity) mContext, error, null);

                    }

                    @Override
                    public void messageBack(int code, String result) {
                        Loading.close();
                        // Only the 9348 reply is handled. Code and Content keep 0 and "" when the
                        // fields are missing or the JSON fails to parse, and then an empty dialog
                        // shows with no reload.
                        if (code == 9348) {
                            int Code = 0;
                            String Content = "";
                            try {
                                JSONObject jo = new JSONObject(result);
                                if (jo.has("Code"))
                                    Code = jo.getInt("Code");
                                if (jo.has("Content"))
                                    Content = jo.getString("Content");
                            } catch (JSONException e) {
                            }
                            if (Code == 1) {
                                // On success the list reloads from the start with an empty search
                                // before the server's message is shown.
                                loadData("");
                                Utils.showDialog((Activity) mContext, Content, null);
                            } else {
                                Utils.showDialog((Activity) mContext, Content, null);
                            }

                        }
                    }

                    @Override
                    public void messageBack(int code, int len1, int len2) {
                    }
                }, data.AppointId);
            }
        });
    }

    class ViewHolder {
        TextView txtName;
        TextView txtID;
        ImageView imgTag;
    }

    /**
     * Builds the same request body as the filter view's loadData: Content as the search text,
     * ShowStu 1, sent as request 9349.
     */
    private void loadData(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Content", content);
            jsonObject.put("ShowStu", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadData(jsonObject, (short) 9349);
    }

    // 删除考试预约
    public void deleteItem(IResponseListener act, int AppointId) {
        // Sends {"AppointId": n} as request 9348. If building or sending throws, the listener
        // receives a failure for 9348 with the message for exception type 10001.
        try {
            JSONObject jo = new JSONObject();
            jo.put("AppointId", AppointId);
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 9348), jo.toString(), act);
        } catch (Exception e) {
            Utils.rFailed(act, 9348,
                    ExceptionType.getName(10001));
        }
    }

    @Override
    public void doReslut(int code, String result) {
        // Parses one page reply. The template is replaced with each page's logininitjs, and more
        // tells the base adapter whether further pages exist.
        SelectStudentListData data = JSON.parseObject(result, SelectStudentListData.class);
        javacode = data.logininitjs;
        addListData(data.info, data.more);
    }
}
