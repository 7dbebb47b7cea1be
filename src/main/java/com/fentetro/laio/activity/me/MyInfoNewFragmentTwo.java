/*
 * Second tab of the profile screen, showing the masked CardInfo text of the coach record. It reads
 * the same shared ConfigallTea.coachInfoData as tab one: a cached record is rendered at once,
 * otherwise request 10017 is sent, and parseCoachInfo both caches and renders the reply. Only
 * CardInfo is used from the record.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 我的个人信息
 */
public class MyInfoNewFragmentTwo extends BaseFragment implements IResponseListener {
    /**
     * Last parsed reply; written only by parseCoachInfo.
     */
    private CoachInfoData cidata;

    private TextView mTxtCarCardInfo; // 证件信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.myinfofragmenttwo, container, false);
        mTxtCarCardInfo = (TextView) view.findViewById(R.id.txtCarCardInfo);
        loaddata();
        return view;
    }


    private void loaddata() {
        // Whichever of tab one or tab two parses a 10017 reply first fills the cache, so the other
        // renders without a request.
        if (ConfigallTea.coachInfoData != null) {
            loadview(ConfigallTea.coachInfoData);
        } else {
            getCoachInfo(); // 教练信息
        }
    }


    /**
     * Builds the same body as tab one; with an empty UserUUID nothing is sent, and a JSONException
     * is only logged.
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
     * Null data leaves the view untouched; CardInfo must be non-null once data is, since it is
     * split directly.
     */
    public void loadview(CoachInfoData data) {
        if (data != null) {
            // A single piece is shown as plain text. Otherwise at most eight pieces are joined
            // back, with the second piece masked. A 24-character second piece has characters 12 to 19 masked, and
            // a piece longer than 9 characters has its last four masked. replace() swaps every
            // matching occurrence.
            String[] cardinfo = data.CardInfo.split("<br>");
            // split drops trailing empty pieces, so text like "abc<br>" takes this path and is
            // shown raw, without HTML rendering.
            if (cardinfo.length == 1) {
                mTxtCarCardInfo.setText(data.CardInfo);
            } else {
                String replacecard = "";
                if (cardinfo[1].length() == 24) {
                    replacecard = cardinfo[1].replace(
                            cardinfo[1].substring(12, 20), "********");
                } else if (cardinfo[1].length() > 9) {
                    // Example: a 12-character piece "ABCDEFGHWXYZ" becomes "ABCDEFGH****"; 9
                    // characters or fewer are kept unchanged.
                    replacecard = cardinfo[1].replace(
                            cardinfo[1].substring(cardinfo[1].length() - 4,
                                    cardinfo[1].length()), "****");
                } else {
                    replacecard = cardinfo[1];
                }
                cardinfo[1] = replacecard;
                // Ten pieces, for instance, are cut to eight before Html.fromHtml turns the "<br>"
                // separators into line breaks.
                String replaceCardInfo = TextUtils.join("<br>",
                        Arrays.copyOf(cardinfo, Math.min(cardinfo.length, 8)));
                mTxtCarCardInfo.setText(Html.fromHtml(replaceCardInfo));
            }
        }
    }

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


    /**
     * A null parse changes nothing; otherwise the shared cache is overwritten for both tabs and
     * the view repainted.
     */
    public void parseCoachInfo(String result) {
        cidata = JSON.parseObject(result, CoachInfoData.class);
        if (cidata != null) {
            ConfigallTea.coachInfoData = cidata;
            loadview(cidata);
        }
    }
}
