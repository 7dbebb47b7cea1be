/*
 * Lists students in a paged pull-to-refresh list, and makes a tap do one of three things depending
 * on two global flags in ConfigallTea. In examination mode, a tap fills the name, ID card and
 * phone fields of the page in ExaminationActivity's web view and toggles its menu. In
 * invitation-award mode, a tap on a registered student calls ForwordInfo; an unregistered student
 * gets a dialog instead. Otherwise the tap opens FriendsDetailActivity. Each row also has an
 * invite control that calls Friends.invite with the row's CACId, showing Loading until a reply or
 * failure arrives. doReslut parses MyStudentClassListData and passes its info list and more flag
 * to addListData.
 */
package com.fentetro.laio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.index.MyStudentClassListData;
import com.fentetro.laio.data.index.MyStudentClassListInfoData;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.ExaminationActivity;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MyStudentClassListAdapter extends AbsPullListViewAdapter<MyStudentClassListInfoData, MyStudentClassListAdapter.ViewHolder> {
    public MyStudentClassListAdapter(Context context, PullToRefreshListView listView) {
        super(context, listView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyStudentClassListInfoData data = getItem(position);
        // isExamination is tested first, so when both flags are set the examination branch wins.
        if (ConfigallTea.isExamination) {
            // 值以JS字符串字面量形式写入，避免特殊字符破坏脚本
            ExaminationActivity.nb.loadUrl("javascript: $(\"#stuname\").val(" + JSONObject.quote(data.Name) + ");"
                    + "$(\"#stuidcardnum\").val(" + JSONObject.quote(data.IDCardNum) + ");"
                    + "$(\"#stumobile\").val(" + JSONObject.quote(data.Phone) + ");");
            ExaminationActivity.menu.toggle();
        } else if (ConfigallTea.isInvitationAward) {//是否来自于邀请有奖
            if (data.HasVerify == 1) {
                // 已注册，可以分享
                ForwordInfo(data.StuUUID);
            } else {
                // 未注册，弹框提示无法分享
                Utils.showDialog((Activity) mContext, "该学员尚未注册！无法分享", null);
            }
        } else {
            Intent intent = new Intent(mContext, FriendsDetailActivity.class);
            intent.putExtra("id", data.CACId);
            intent.putExtra("stuDPId", data.StuDPId);
            mContext.startActivity(intent);
        }

    }

    // Sends a JSON body holding only StuUUID with command 8742. Whatever Content the reply carries
    // is shown in a dialog, which needs mContext to be an Activity.
    private void ForwordInfo(String UUID) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("StuUUID", UUID);
            DataLoadTask.getInstance().loadData((short) 8742, jo.toString(), new IResponseListener() {
                @Override
                public void messageBack(int command, String str) {
                    // Content defaults to empty, so a reply without Content still opens a dialog,
                    // just with no text.
                    String content = "";
                    try {
                        JSONObject jo = new JSONObject(str);
                        if (jo.has("Code")) {
                            jo.getInt("Code");
                        }
                        if (jo.has("Content")) {
                            content = jo.getString("Content");
                        }
                        Utils.showDialog((Activity) mContext, content, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void messageBack(int command, int compressedSize, int rawSize) {

                }

                @Override
                public void messageBackFailed(int errorCode, String str) {

                }
            });
        } catch (Exception e) {

        }
    }


    class ViewHolder {
        TextView txtName;
        TextView txtPhone;
        TextView txtVisit; // 邀请
        ImageView imgVisited; // 已邀请
        ImageView imgTag;
    }

    @Override
    public View createItemView() {
        View view = (View) mInflater.inflate(R.layout.activity_my_student_class_list_item, null);
        return view;
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
        holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
        holder.txtVisit = (TextView) convertView.findViewById(R.id.txtVisit);
        holder.imgVisited = (ImageView) convertView.findViewById(R.id.imgVisited);
        holder.imgTag = (ImageView) convertView.findViewById(R.id.imgTag);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, final MyStudentClassListInfoData data, int position) {
        // Name is preferred and NickName is the fallback. If both are empty, txtName is not set in
        // this bind.
        if (!TextUtils.isEmpty(data.Name)) {
            holder.txtName.setText(data.Name);
        } else if (!TextUtils.isEmpty(data.NickName)) {
            holder.txtName.setText(data.NickName);
        }
        holder.txtPhone.setText(data.Phone);
        // HasVerify values 1 and -1 both show the visited image and hide the invite text. Every
        // other value shows the invite text and hides the image.
        if (data.HasVerify != 1) {
            if (data.HasVerify == -1) {//已经添加过了
                holder.txtVisit.setVisibility(View.GONE);
                holder.imgVisited.setVisibility(View.VISIBLE);
            } else {
                holder.txtVisit.setVisibility(View.VISIBLE);
                holder.imgVisited.setVisibility(View.GONE);
            }
        } else {
            holder.txtVisit.setVisibility(View.GONE);
            holder.imgVisited.setVisibility(View.VISIBLE);
        }

        // This runs after the HasVerify branch and overrides it. imgTag is not made visible again
        // anywhere in this method.
        if (ConfigallTea.isExamination) {
            holder.txtVisit.setVisibility(View.GONE);
            holder.imgVisited.setVisibility(View.GONE);
            holder.imgTag.setVisibility(View.GONE);
        }


        // A fresh listener is set on every bind, replacing the one left on a recycled row, so a
        // click always invites the CACId of the data bound now.
        holder.txtVisit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Loading.show(mContext);
                Friends.invite(new IResponseListener() {

                    @Override
                    public void messageBackFailed(int errorCode, String str) {
                        Loading.close();
                        Utils.showDialog((Activity) mContext, str, null);
                    }

                    @Override
                    public void messageBack(int command, int compressedSize, int rawSize) {

                    }

                    @Override
                    public void messageBack(int command, String str) {
                        Loading.close();
                        // Loading closes on any reply, but only command 9345 is handled. There,
                        // Code 0 shows the message in a dialog and any other code shows it as a
                        // short toast.
                        if (command == 9345) {
                            Friends f = Friends.prase(str);
                            if (f.getCode() == 0) {
                                Utils.showDialog(((Activity) mContext), f.getMsg(), null);
                            } else {
                                Toast.makeText(mContext, f.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, data.CACId);
            }
        });
    }

    @Override
    public void doReslut(int code, String result) {
        // The info list and more flag go straight to addListData.
        MyStudentClassListData data = JSON.parseObject(result, MyStudentClassListData.class);
        addListData(data.info, data.more);
    }

}
