/*
 * Account tab of the profile screen, showing the coach's picture, account, name, phone, level and
 * info text. Each time the view is built, loaddata renders the shared ConfigallTea.coachInfoData
 * if present, otherwise sends request 10017 with this fragment as listener. messageBack hands the
 * reply to parseCoachInfo, which stores it in the shared cache, where tab two also reads it, and
 * paints the views.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.LvView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 我的个人信息
 */
public class MyInfoNewFragmentOne extends BaseFragment implements IResponseListener {
    /**
     * Last parsed reply; written only by parseCoachInfo.
     */
    private CoachInfoData cidata;
    private ImageView mImgCoachPic;
    private TextView mTvCoachAccount;
    private TextView mTvCoachName;
    private TextView mTvCoachPhone;
    private LvView mLvViewStuEvaluate;

    private TextView mTxtCoachInfo; // 教练信息
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.myinfofragmentone, container, false);
        mImgCoachPic = (ImageView) view.findViewById(R.id.imgCoachPic);
        mTvCoachAccount = (TextView) view.findViewById(R.id.tvCoachAccount);
        mTvCoachName = (TextView) view.findViewById(R.id.tvCoachName);
        mTvCoachPhone = (TextView) view.findViewById(R.id.tvCoachPhone);
        mLvViewStuEvaluate = (LvView) view.findViewById(R.id.lvView_stu_evaluate);
        mTxtCoachInfo = (TextView) view.findViewById(R.id.txtCoachInfo);
        // The views are bound above before loaddata runs, because a cache hit paints them at once.
        loaddata();
        return view;
    }

    private void loaddata() {
        if (ConfigallTea.coachInfoData != null) {
            loadview(ConfigallTea.coachInfoData);
        } else {
            getCoachInfo(); // 教练信息
        }
    }

    /**
     * No request is sent when UserUUID is empty, leaving the views blank; a JSONException from put
     * is only logged and the body is sent as built so far.
     */
    public void getCoachInfo() {
        String MasterUUID = ConfigAll.UserUUID;
        if (!TextUtils.isEmpty(MasterUUID)) {
            JSONObject js = new JSONObject();
            try {
                js.put("ObjectType", ConfigallTea.ObjectType);
                js.put("MasterUUID", MasterUUID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DataLoadTask.getInstance().loadData((short) 10017, js.toString(),
                    this);
        }
    }

    /**
     * Null data leaves the views untouched; MasterInfo must be non-null once data is, since it is
     * split directly. The picture is only loaded for a non-empty URL.
     */
    public void loadview(CoachInfoData data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.MasterPicURL)) {
                ImageLoaderUtil.displayImage(
                        data.MasterPicURL,
                        mImgCoachPic,
                        R.drawable.icon_default_head);
            }

            mTvCoachAccount.setText(data.MasterAccount);
            mTvCoachName.setText(data.MasterName);
            mTvCoachPhone.setText(data.MasterPhone);
            // A single piece is shown as plain text. Otherwise at most five pieces are joined
            // back, with the second piece masked. The 23-character second piece has characters 11 to 18
            // masked, and a piece longer than 8 characters has its last four masked. replace()
            // swaps every matching occurrence.
            String[] masterinfo = data.MasterInfo.split("<br>");
            // split drops trailing empty pieces, so text like "abc<br>" takes this plain-text path
            // and shows the raw text.
            if (masterinfo.length == 1) {
                mTxtCoachInfo.setText(data.MasterInfo);
            } else {
                String replaceidcard = "";
                if (masterinfo[1].length() == 23) {
                    replaceidcard = masterinfo[1].replace(
                            masterinfo[1].substring(11, 19),
                            "********");
                } else if (masterinfo[1].length() > 8) {
                    // Example: a 12-character piece "ABCDEFGHWXYZ" becomes "ABCDEFGH****"; a piece
                    // of 8 characters or fewer is kept as is.
                    replaceidcard = masterinfo[1].replace(
                            masterinfo[1].substring(masterinfo[1].length() - 4,
                                    masterinfo[1].length()), "****");
                } else {
                    replaceidcard = masterinfo[1];
                }
                masterinfo[1] = replaceidcard;
                // Seven pieces, for instance, are cut to five, and Html.fromHtml turns the
                // rejoined "<br>" separators into line breaks.
                String replaceMasterInfo = TextUtils.join("<br>",
                        Arrays.copyOf(masterinfo, Math.min(masterinfo.length, 5)));
                mTxtCoachInfo.setText(Html.fromHtml(replaceMasterInfo));
            }
        }
    }

    /**
     * Receives replies to requests sent with this fragment as listener; codes other than 10017 go
     * to the base class.
     */
    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 10017:
                parseCoachInfo(result);
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    public void parseCoachInfo(String result) {
        // A null parse changes nothing; a non-null one overwrites the shared cache, so a later
        // visit to this tab or tab two skips the request.
        cidata = JSON.parseObject(result, CoachInfoData.class);
        if (cidata != null) {
            ConfigallTea.coachInfoData = cidata;
            loadview(cidata);
        }
    }
}
