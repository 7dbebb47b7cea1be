/*
 * Shows and edits the invitation award and student discount amounts for each registration type,
 * using settings fetched from the server, and can start a share. loadData sends request 8744.
 * messageBack parses the reply into rlData, and showView fills one panel for each RegType 0, 1 or
 * 2, copies the server values into the static arrays, then attaches text watchers. Each watcher
 * turns its field's text into a whole number in oldpriceafter or newpriceafter and records whether
 * the text still matches the loaded value. RecruitActivity reads these static arrays and flags to
 * check and save the amounts, so both classes must keep the same slot order: RegType 0, 1, 2.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.Widget_Button;

/**
 * Registers itself as the listener for its own requests, so the reply to 8744 comes back to
 * messageBack here.
 */
public class InvitationAwardFragment extends BaseFragment implements
        IResponseListener {
    /**
     * Panels for RegType 0, 2 and 1 in that order; each stays GONE until showView finds a matching
     * entry.
     */
    private LinearLayout ll_Opoc;
    private LinearLayout ll_Mpoc;
    private LinearLayout ll_opocAfter;
    private TextView tv_serve_1;
    private TextView tv_serve_2;
    private TextView tv_serve_3;
    private TextView tv_Opoc_price;
    private TextView tv_Mpoc_price;
    private TextView tv_opocAfter_price;
    private TextView txtPrice;
    private TextView txtPricetwo;
    private TextView txtPricethree;
    private EditText et_Opoc_oldprice;
    private EditText et_Opoc_newprice;
    private EditText et_Mpoc_oldprice;
    private EditText et_Mpoc_newprice;
    private EditText et_opocAfter_oldprice;
    private EditText et_opocAfter_newprice;
    private Widget_Button wb_wechat;//分享微信朋友圈
    RecruitActivity recruitActivity;
    /**
     * Static so that RecruitActivity.share can read the share text, link and title. It is null
     * until the first reply arrives and is replaced by each later reply.
     */
    public static RecruitListData rlData;//请求到的数据
    /**
     * Every array below has three slots indexed by RegType: slot 0 for ll_Opoc, slot 1 for
     * ll_opocAfter, slot 2 for ll_Mpoc. RecruitActivity.saveSetFunc skips slots still at -1, and
     * RecruitActivity.onDestroy sets all three back to -1.
     */
    public static int[] oldprice = { -1, -1, -1 };//邀请奖励金额，-1表示该类型不存在
    /**
     * These are the values sent on save: they start equal to the server values and then follow the
     * user's edits.
     */
    public static int[] oldpriceafter = { 0, 0, 0 };//输入框中邀请奖励金额
    public static int[] newprice = { 0, 0, 0 };//学员优惠金额
    public static int[] newpriceafter = { 0, 0, 0 };//输入框中学员优惠金额
    public static int[] SalePrice = { 0, 0, 0 };//报名费
    /**
     * Added to the two edited amounts when RecruitActivity checks that their sum does not exceed
     * SalePrice.
     */
    public static int[] Reserved = { 0, 0, 0 };//预支出总额
    /**
     * Stays true while the field's text differs, as a string, from the loaded value, so "20.0"
     * counts as changed against 20 even though it parses to the same amount.
     */
    public static boolean[] oldpricechange = { false, false, false };//记录邀请奖励金额是否改变
    public static boolean[] newpricechange = { false, false, false };//记录学员优惠金额是否改变
    public static int shareImgOnlyThree = 0;//老学员招生需要分享图片，设置为3，（发送分享时需要设置回0）
    private TextView tv_nodata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.invitationaward, container, false);
        ll_Opoc = (LinearLayout) view.findViewById(R.id.ll_Opoc);
        ll_Mpoc = (LinearLayout) view.findViewById(R.id.ll_Mpoc);
        ll_opocAfter = (LinearLayout) view.findViewById(R.id.ll_opocAfter);
        tv_serve_1 = (TextView) view.findViewById(R.id.tv_serve_1);
        tv_serve_2 = (TextView) view.findViewById(R.id.tv_serve_2);
        tv_serve_3 = (TextView) view.findViewById(R.id.tv_serve_3);
        tv_Opoc_price = (TextView) view.findViewById(R.id.tv_Opoc_price);
        tv_Mpoc_price = (TextView) view.findViewById(R.id.tv_Mpoc_price);
        tv_opocAfter_price = (TextView) view
                .findViewById(R.id.tv_opocAfter_price);
        txtPrice = (TextView) view.findViewById(R.id.txt_price);
        txtPricetwo = (TextView) view.findViewById(R.id.txt_pricetwo);
        txtPricethree = (TextView) view.findViewById(R.id.txt_pricethree);
        et_Opoc_oldprice = (EditText) view
                .findViewById(R.id.et_Opoc_oldprice);
        et_Opoc_newprice = (EditText) view
                .findViewById(R.id.et_Opoc_newprice);
        et_Mpoc_oldprice = (EditText) view
                .findViewById(R.id.et_Mpoc_oldprice);
        et_Mpoc_newprice = (EditText) view
                .findViewById(R.id.et_Mpoc_newprice);
        et_opocAfter_oldprice = (EditText) view
                .findViewById(R.id.et_opocAfter_oldprice);
        et_opocAfter_newprice = (EditText) view
                .findViewById(R.id.et_opocAfter_newprice);
        wb_wechat = (Widget_Button) view.findViewById(R.id.wb_wechat);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        txtPrice.setText(ServerStringAll.RreplaceStrName() + "价格");
        txtPricetwo.setText(ServerStringAll.RreplaceStrName() + "价格");
        txtPricethree.setText(ServerStringAll.RreplaceStrName() + "价格");
        // Everything starts hidden; showView reveals either the no-data text or only the panels
        // whose RegType appears in the reply.
        ll_Opoc.setVisibility(View.GONE);
        ll_Mpoc.setVisibility(View.GONE);
        ll_opocAfter.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.GONE);
        // Used by showView and the share button to reach the host's saveSet button, showShareView
        // flag and saveSetFunc; the host must be a RecruitActivity or this cast throws.
        recruitActivity = (RecruitActivity) getActivity();
        wb_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved edits take priority: the button saves through the host with
                // showShareView set, and the host shares only once the save reply arrives with a
                // nonzero Code.
                if (oldpricechange[0] || oldpricechange[1]
                        || oldpricechange[2] || newpricechange[0]
                        || newpricechange[1] || newpricechange[2]) {
                    recruitActivity.showShareView = true;
                    recruitActivity.saveSetFunc();
                } else {
                    // Nothing has changed, so the share happens right away. If rlData is null or
                    // has no ShareInfo, nothing is shared, although the marker is still set to 3.
                    shareImgOnlyThree = 3;
                    String shareurl = "";
                    String sharetitle = "";
                    // The message is ShareInfo followed directly by ShareUrl; a missing url or
                    // title becomes an empty string.
                    if (rlData != null && rlData.ShareInfo != null) {
                        String shareinfo = rlData.ShareInfo;
                        if (rlData != null && rlData.ShareUrl != null) {
                            shareurl = rlData.ShareUrl;
                        }
                        if (rlData != null && rlData.ShareTitle != null) {
                            sharetitle = rlData.ShareTitle;
                        }
                        ((RecruitActivity) getActivity()).showShare(shareinfo
                                + shareurl, "", sharetitle, "");
                    }
                }

            }
        });
        // Each time the view is created, including when the user switches back to this tab, the
        // settings are fetched again from the server.
        loadData();
        return view;
    }

    ;

    /**
     * Attaches one watcher to each field, and each watcher writes only its own slot: et_Opoc
     * fields to slot 0, et_opocAfter fields to slot 1, et_Mpoc fields to slot 2. showView calls
     * this after filling the fields, so watchers registered by this call do not see that initial
     * setText.
     */
    private void editChange() {
        et_Opoc_oldprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The text is compared with the loaded amount, so typing back the original digits
                // clears the flag again.
                if (s.toString().equals("" + oldprice[0])) {
                    oldpricechange[0] = false;
                } else {
                    oldpricechange[0] = true;
                }
                // An empty field counts as 0 and a decimal by its whole part; a value above
                // Integer.MAX_VALUE keeps the last parsed value.
                if (s.toString().equals("")) {
                    oldpriceafter[0] = 0;
                } else {
                    try {
                        // The leading "0" keeps the first piece from being empty. "12.7" becomes
                        // "012.7", splits to "012" and gives 12; ".5" becomes "0.5" and gives 0,
                        // whereas splitting ".5" directly would give an empty string and throw.
                        oldpriceafter[0] = Integer.valueOf(("0" + s).split("\\.")[0]);
                    } catch (NumberFormatException e) {
                        // keep the last parsed value
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same flag and parsing rules as the award field above, applied to the discount amount of
        // slot 0.
        et_Opoc_newprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("" + newprice[0])) {
                    newpricechange[0] = false;
                } else {
                    newpricechange[0] = true;
                }
                if (s.toString().equals("")) {
                    newpriceafter[0] = 0;
                } else {
                    try {
                        newpriceafter[0] = Integer.valueOf(("0" + s).split("\\.")[0]);
                    } catch (NumberFormatException e) {
                        // keep the last parsed value
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Award field for slot 1 (RegType 1), with the same rules as slot 0.
        et_opocAfter_oldprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("" + oldprice[1])) {
                    oldpricechange[1] = false;
                } else {
                    oldpricechange[1] = true;
                }
                if (s.toString().equals("")) {
                    oldpriceafter[1] = 0;
                } else {
                    try {
                        oldpriceafter[1] = Integer.valueOf(("0" + s).split("\\.")[0]);
                    } catch (NumberFormatException e) {
                        // keep the last parsed value
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Discount field for slot 1.
        et_opocAfter_newprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("" + newprice[1])) {
                    newpricechange[1] = false;
                } else {
                    newpricechange[1] = true;
                }
                if (s.toString().equals("")) {
                    newpriceafter[1] = 0;
                } else {
                    try {
                        newpriceafter[1] = Integer.valueOf(("0" + s).split("\\.")[0]);
                    } catch (NumberFormatException e) {
                        // keep the last parsed value
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Award field for slot 2 (RegType 2), even though its panel is the second one declared.
        et_Mpoc_oldprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("" + oldprice[2])) {
                    oldpricechange[2] = false;
                } else {
                    oldpricechange[2] = true;
                }
                if (s.toString().equals("")) {
                    oldpriceafter[2] = 0;
                } else {
                    try {
                        oldpriceafter[2] = Integer.valueOf(("0" + s).split("\\.")[0]);
                    } catch (NumberFormatException e) {
                        // keep the last parsed value
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Discount field for slot 2.
        et_Mpoc_newprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().equals("" + newprice[2])) {
                    newpricechange[2] = false;
                } else {
                    newpricechange[2] = true;
                }
                if (s.toString().equals("")) {
                    newpriceafter[2] = 0;
                } else {
                    try {
                        newpriceafter[2] = Integer.valueOf(("0" + s).split("\\.")[0]);
                    } catch (NumberFormatException e) {
                        // keep the last parsed value
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    ;

    /**
     * Requests the current settings as action 8744 with no body; the reply arrives in messageBack.
     * RecruitActivity also calls this after a save reply with a nonzero Code so the fields are
     * refreshed.
     */
    public void loadData() {
        DataLoadTask.getInstance().loadData((short) 8744, null, this);
    }

    ;

    @Override
    public void messageBack(int ActionCode, String result) {
        switch (ActionCode) {
            case 8744:
                // Other action codes are ignored here. showView treats a missing or empty
                // RegTypeList as no data.
                rlData = JSON.parseObject(result, RecruitListData.class);
                showView();
                break;
        }
    }

    ;

    /**
     * Replies that report only a code and a byte count are ignored.
     */
    @Override
    public void messageBack(int ActionCode, int code, int respondBytes) {
    }

    ;

    /**
     * Failed loads are ignored, so the view keeps whatever it showed before.
     */
    @Override
    public void messageBackFailed(int errorCode, String message) {
    }

    ;

    private void showView() {
        // When there is no data, both the share button and the host's save button are hidden, and
        // the no-data text is shown instead.
        if (rlData == null || rlData.RegTypeList == null || rlData.RegTypeList.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            wb_wechat.setVisibility(View.GONE);
            recruitActivity.saveSet.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            wb_wechat.setVisibility(View.VISIBLE);
            recruitActivity.saveSet.setVisibility(View.VISIBLE);
            // Entries whose RegType is not 0, 1 or 2 are skipped. If two entries share a RegType,
            // the later one wins, because each write overwrites its slot.
            for (int i = 0; i < rlData.RegTypeList.size(); i++) {
                if (rlData.RegTypeList.get(i).RegType == 0) {
                    ll_Opoc.setVisibility(View.VISIBLE);
                    tv_Opoc_price.setText("￥"
                            + rlData.RegTypeList.get(i).SalePrice);
                    et_Opoc_oldprice.setText(""
                            + rlData.RegTypeList.get(i).AwardAmount);
                    et_Opoc_newprice.setText(""
                            + rlData.RegTypeList.get(i).DiscountAmount);
                    // Both the baseline and the edited copy receive the server value, so a save
                    // that edits only other fields sends these amounts back unchanged.
                    oldprice[0] = rlData.RegTypeList.get(i).AwardAmount;
                    oldpriceafter[0] = rlData.RegTypeList.get(i).AwardAmount;
                    newprice[0] = rlData.RegTypeList.get(i).DiscountAmount;
                    newpriceafter[0] = rlData.RegTypeList.get(i).DiscountAmount;
                    SalePrice[0] = rlData.RegTypeList.get(i).SalePrice;
                    Reserved[0] = rlData.RegTypeList.get(i).ReservedAmount;
                }
                if (rlData.RegTypeList.get(i).RegType == 1) {
                    ll_opocAfter.setVisibility(View.VISIBLE);
                    tv_opocAfter_price.setText("￥"
                            + rlData.RegTypeList.get(i).SalePrice);
                    et_opocAfter_oldprice.setText(""
                            + rlData.RegTypeList.get(i).AwardAmount);
                    et_opocAfter_newprice.setText(""
                            + rlData.RegTypeList.get(i).DiscountAmount);
                    oldprice[1] = rlData.RegTypeList.get(i).AwardAmount;
                    oldpriceafter[1] = rlData.RegTypeList.get(i).AwardAmount;
                    newprice[1] = rlData.RegTypeList.get(i).DiscountAmount;
                    newpriceafter[1] = rlData.RegTypeList.get(i).DiscountAmount;
                    SalePrice[1] = rlData.RegTypeList.get(i).SalePrice;
                    Reserved[1] = rlData.RegTypeList.get(i).ReservedAmount;
                }
                if (rlData.RegTypeList.get(i).RegType == 2) {
                    ll_Mpoc.setVisibility(View.VISIBLE);
                    tv_Mpoc_price.setText("￥"
                            + rlData.RegTypeList.get(i).SalePrice);
                    et_Mpoc_oldprice.setText(""
                            + rlData.RegTypeList.get(i).AwardAmount);
                    et_Mpoc_newprice.setText(""
                            + rlData.RegTypeList.get(i).DiscountAmount);
                    oldprice[2] = rlData.RegTypeList.get(i).AwardAmount;
                    oldpriceafter[2] = rlData.RegTypeList.get(i).AwardAmount;
                    newprice[2] = rlData.RegTypeList.get(i).DiscountAmount;
                    newpriceafter[2] = rlData.RegTypeList.get(i).DiscountAmount;
                    SalePrice[2] = rlData.RegTypeList.get(i).SalePrice;
                    Reserved[2] = rlData.RegTypeList.get(i).ReservedAmount;
                }
            }
            // On later reloads the watchers added by earlier calls are still attached, so the
            // setText calls above set the change flags. Clearing all six flags here makes the
            // freshly loaded values the unchanged baseline.
            editChange();
            oldpricechange[0] = false;
            oldpricechange[1] = false;
            oldpricechange[2] = false;
            newpricechange[0] = false;
            newpricechange[1] = false;
            newpricechange[2] = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the share marker back to 0 when the fragment is destroyed, whether or not a share
        // was sent.
        shareImgOnlyThree = 0;
    }
}
