/*
 * Shows the upload state of three certification images for the current user and lets them send the
 * set for review once all three are uploaded. On every resume, and whenever a detail screen
 * returns RESULT_OK, it sends command 9991 through DataLoadTask and receives the reply in
 * messageBack. Each returned entry goes through loadView, which stores it in mImageStateMap by its
 * type code and marks its row as uploaded; getCheckStateTip then lists any failed checks. The
 * submit button opens a confirm dialog, and confirming sends command 9992 only if isCanSubmit
 * finds all three types with Status 1.
 */
package com.fentetro.laio.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.ApplyImageStateList;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own clicks, the fragment is passed as the response listener for command 9991, so
 * replies to that request arrive in messageBack.
 */
public class ApplyPublistUploadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * onActivityResult matches on this code, so only results from the three detail screens started
     * here trigger a reload.
     */
    private final int REQUEST_CODE_VOUCHER_DETAILS = 10;

    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private ApplyPublistCertActivity mParent;

    private LayoutInflater mInflater;

    private Widget_Multi_Text_Button mCoachCert, mDrivingLicense, mCarPic;
    private TextView mTxtUploadStandard;
    private Widget_Image_Text_Btn mBtnSubmit;
    private LinearLayout mLlayCheckDetails;
    private TextView mTxtCheckDetails;

    File cropFile = null;

    // [ApplyImageState]返回的数据 ObjectType 1-教练,2-驾校
    private int ObjectType = 1;
    /**
     * The last parsed state list, passed whole to the detail screen as "param_key_two"; it stays
     * null until the first 9991 reply is handled.
     */
    private ApplyImageStateList mImageStateListData;
    /**
     * [ApplyPublistUpload]返回数据,2A-教练证,4A-驾驶证，6A-车辆照片
     */
    private Map<String, ApplyImageStateList.ApplyImageStateInfo> mImageStateMap = new HashMap<String, ApplyImageStateList.ApplyImageStateInfo>();

    @Override
    public void messageBack(int what, String Json) {
        // Only command 9991 is handled here; the submit request uses its own anonymous listener,
        // so other codes fall through and are ignored.
        switch (what) {
            case 9991:
                getApplyImageStateListResult(Json);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mParent = (ApplyPublistCertActivity) getActivity();
        mInflater = LayoutInflater.from(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the inflater created in onCreate rather than the one passed in; both come from the
        // same activity.
        return mInflater.inflate(R.layout.activity_apply_publist_upload, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView needs getView(), so it runs here after onCreateView. It runs again on every
        // resume, finding the views and setting the listeners each time before the state list is
        // requested again.
        initView();

        CMD_getApplyImageStateList();

    }

    public void initView() {
        mTxtUploadStandard = (TextView) getView().findViewById(R.id.txtUploadStandard);

        mCoachCert = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_coach_cert);
        mDrivingLicense = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_driving_license);
        mCarPic = (Widget_Multi_Text_Button) getView().findViewById(R.id.layout_car_pic);
        mBtnSubmit = (Widget_Image_Text_Btn) getView().findViewById(R.id.upload_submit);

        mLlayCheckDetails = (LinearLayout) getView().findViewById(R.id.Llay_CheckDetails);
        mTxtCheckDetails = (TextView) getView().findViewById(R.id.txtCheckDetails);

        // AuthStatus 1 or 2 hides the submit button; a null authState leaves the button visible.
        if (ConfigallTea.authState != null && (ConfigallTea.authState.AuthStatus == 2 || ConfigallTea.authState.AuthStatus == 1)) {
            // 审核通过、审核中不可提交
            mBtnSubmit.setVisibility(View.GONE);
        }

        mTxtUploadStandard.setOnClickListener(this);
        mCoachCert.setOnClickListener(this);
        mDrivingLicense.setOnClickListener(this);
        mCarPic.setOnClickListener(this);

        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * 根据不同Type获取不同的字段，来显示界面
     *
     * @param infoData
     */
    public void loadView(ApplyImageStateList.ApplyImageStateInfo infoData) {
        // Type needs at least two characters: the first is a digit giving the item, the second a
        // letter giving who the item belongs to.
        if (infoData == null || infoData.Type == null || infoData.Type.length() < 2) {
            return;
        }

        int mCurrentStage;
        String status = "";
        try {
            // For "4A" this gives stage 4 and status "A". A type such as "XA" throws
            // NumberFormatException here, so that entry is skipped and never reaches the map.
            mCurrentStage = Integer.parseInt(infoData.Type.substring(0, 1));
            status = infoData.Type.substring(1, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // 教练Type为[xA],驾校Type为[xB]，目前教练只需判断Type的第二位，
        if (status.equalsIgnoreCase("A")) {
            switch (mCurrentStage) {
                case 2: // 教练证
                    // Only this branch stores the key upper-cased, so "2a" is saved as "2A". The
                    // other two branches store the type as received, and the "4A" and "6A" lookups
                    // elsewhere match only when the server sends upper case.
                    mImageStateMap.put(infoData.Type.toUpperCase(), infoData);
                    // Only Status 1 sets the label; other statuses leave whatever text the row
                    // already shows.
                    if (infoData.Status == 1) {
                        mCoachCert.setTextRight("已上传");
                    }
                    break;
                case 4: // 驾照
                    mImageStateMap.put(infoData.Type, infoData);
                    if (infoData.Status == 1) {
                        mDrivingLicense.setTextRight("已上传");
                    }
                    break;
                case 6: // 车辆照片
                    mImageStateMap.put(infoData.Type, infoData);
                    if (infoData.Status == 1) {
                        mCarPic.setTextRight("已上传");
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;

        // Each image row opens the same detail screen and passes its stage number (2, 4 or 6) and
        // its index (0, 1 or 2).
        switch (v.getId()) {

            case R.id.txtUploadStandard:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("URL", "http://www.drivingcoach.example/coachjoin.html");
                intent.putExtra("AboutUs", false);
                startActivity(intent);
                break;

            case R.id.layout_coach_cert:
                intent = new Intent(mParent, ApplyVoucherStateActivity.class);
                intent.putExtra("param_key", 2);
                intent.putExtra("param_key_two", mImageStateListData);
                // 标示返回结果时是第几个item
                intent.putExtra("num", 0);
                // The result comes back to onActivityResult with this request code.
                startActivityForResult(intent, REQUEST_CODE_VOUCHER_DETAILS);
                break;

            case R.id.layout_driving_license:
                intent = new Intent(mParent, ApplyVoucherStateActivity.class);
                intent.putExtra("param_key", 4);
                intent.putExtra("param_key_two", mImageStateListData);
                intent.putExtra("num", 1);
                startActivityForResult(intent, REQUEST_CODE_VOUCHER_DETAILS);
                break;

            case R.id.layout_car_pic:
                intent = new Intent(mParent, ApplyVoucherStateActivity.class);
                intent.putExtra("param_key", 6);
                intent.putExtra("param_key_two", mImageStateListData);
                intent.putExtra("num", 2);
                startActivityForResult(intent, REQUEST_CODE_VOUCHER_DETAILS);
                break;

            case R.id.upload_submit:
                tipBusinessCommitPhoto();
                break;

        }

    }

    /**
     * 弹框显示提醒
     */
    public void tipBusinessCommitPhoto() {
        String tip = getString(R.string.business_commit_photo);
        // Replaces every occurrence of a fixed word in the tip text with the name returned by
        // ServerStringAll.RreplaceStrName().
        tip = tip.replace("来噢", ServerStringAll.RreplaceStrName());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_coachinfo_tip, null);

        TextView tvInfoTip = (TextView) view.findViewById(R.id.tvInfoTip);
        tvInfoTip.setText(tip);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.tip));
        builder.setView(view);
        // The button labelled cancel sits in the positive slot and only dismisses. The one
        // labelled confirm sits in the negative slot and calls submit.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        });

        builder.show();
    }

    /**
     * 检测是否能提交
     *
     * @return
     */
    public boolean isCanSubmit() {
        boolean isCan = false;
        // Type code ,教练为[xA],驾校为[xB]
        // Status状态,0为未提交，1为已提交，2为重新申请
        if (mImageStateMap.get("2A") != null && mImageStateMap.get("2A").Status == 1 && mImageStateMap.get("4A") != null && mImageStateMap.get("4A").Status == 1 && mImageStateMap.get("6A") != null && mImageStateMap.get("6A").Status == 1
        ) {
            isCan = true;
        }

        return isCan;
    }

    private void submit() {
        if (isCanSubmit()) {

            // Sends command 9992 with empty content. The reply is handled by this anonymous
            // listener, not by messageBack.
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 9992), "", new ResponseListener() {
                @Override
                public void messageBack(int what, String Json) {
                    BaseResponseStatusData data = JSON.parseObject(Json, new TypeReference<BaseResponseStatusData>() {
                    });
                    // Code 0 only shows the server message. Code 1 refreshes the parent's auth
                    // state and closes the activity once the prompt is dismissed. Any other code
                    // does nothing.
                    switch (data.Code) {
                        case 0:
                            mParent.showPrompt(data.getContent());
                            break;

                        case 1:
                            mParent.getApplyAuthState();
                            mParent.showPrompt(data.getContent(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });
                            break;
                    }
                }
            });
        } else {
            // Shown when isCanSubmit fails, so no request is sent.
            mParent.showToastShortTime("请上传所有信息再提交");
        }

    }

    /**
     * 显示审核失败的内容
     */
    private void getCheckStateTip() {
        ApplyImageStateList.ApplyImageStateInfo twoA = mImageStateMap.get("2A");
        ApplyImageStateList.ApplyImageStateInfo fourA = mImageStateMap.get("4A");
        ApplyImageStateList.ApplyImageStateInfo sixA = mImageStateMap.get("6A");

        // 数据不全时不处理
        if (twoA == null || fourA == null || sixA == null) {
            return;
        }

        // 有审核失败的项时显示失败原因，否则隐藏
        if (twoA.Check == -1 || fourA.Check == -1 || sixA.Check == -1) {
            mLlayCheckDetails.setVisibility(View.VISIBLE);
        } else {
            mLlayCheckDetails.setVisibility(View.GONE);
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Only the first message is added without a leading newline. If 2A passed and 4A failed
        // with "blurry", the text is "\nblurry". Failed items with empty messages add nothing.
        if (twoA.Check == -1 && !TextUtils.isEmpty(twoA.CheckMsg)) {
            builder.append(twoA.CheckMsg);
        }

        if (fourA.Check == -1 && !TextUtils.isEmpty(fourA.CheckMsg)) {
            builder.append("\n").append(fourA.CheckMsg);
        }

        if (sixA.Check == -1 && !TextUtils.isEmpty(sixA.CheckMsg)) {
            builder.append("\n").append(sixA.CheckMsg);
        }

        mTxtCheckDetails.setText(builder.toString());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_VOUCHER_DETAILS:
                if (resultCode == Activity.RESULT_OK) {
                    // 重新获取数据
                    CMD_getApplyImageStateList();
                }
                break;

        }
    }

    private void CMD_getApplyImageStateList() {
        ApplyImageStateList tmp = new ApplyImageStateList();
        tmp.setObjectType(ObjectType);
        String content = null;
        try {
            // If building the request throws JSONException, content stays null, so no request is
            // sent and no wait dialog is shown.
            content = tmp.getApplyImageStateListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (content != null) {
            // The matching closeWaitDialog call is at the start of getApplyImageStateListResult.
            mParent.showWaitDialog();
            DataLoadTask.getInstance().loadData(Short.valueOf((short) 9991), content, this);
        }
    }

    public void getApplyImageStateListResult(String Json) {
        // Closed before parsing, so a malformed reply still removes the dialog.
        mParent.closeWaitDialog();
        try {
            JSONObject jsonObjs = new JSONObject(Json);
            // Replaces the list passed to the detail screens. The map keeps older entries, which
            // are overwritten but never removed.
            mImageStateListData = ApplyImageStateList.InitData(jsonObjs);
            if (mImageStateListData.getInfo() != null) {
                for (int i = 0; i < mImageStateListData.getInfo().size(); i++) {
                    ApplyImageStateList.ApplyImageStateInfo info = mImageStateListData.getInfo().get(i);
                    loadView(info);
                }

                // Runs after every entry is in the map, since it needs all three items. It is
                // skipped when the reply has no info list.
                getCheckStateTip();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
