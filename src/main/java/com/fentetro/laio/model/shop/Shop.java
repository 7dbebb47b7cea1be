/*
 * Gates coach-only features on the coach certification status cached in ConfigallTea.authState.
 * isEnter branches on AuthStatus: a missing state, -1, -2 and 2 each show enterDialog with a tip
 * and a button to the certification screen. A status of 0 either refetches the status once over
 * request 10001 and re-runs the check, or shows a plain notice. Any other value calls the
 * listener's onDoWork.
 */
package com.fentetro.laio.model.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.GetAuthStatusListener;
import com.fentetro.laio.activity.applypublist.CoachingCertificationActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;

/**
 * 商城相关模块
 *
 */
public class Shop {
    /**
     * 检查教练身份认证是否通过
     *
     * @param act
     * @param isLoadAuthState
     * @param authStatusListener
     */
    public static void isEnter(final Activity act, boolean isLoadAuthState,
                               final GetAuthStatusListener authStatusListener) {
        // A null cached state is handled like status -1: the same no-certification tip is shown by
        // the last branch of this method.
        if (ConfigallTea.authState != null) {
            if (ConfigallTea.authState.AuthStatus == -1) {
                enterDialog(act, act.getString(R.string.business_no_auth_tip));
            } else if (ConfigallTea.authState.AuthStatus == -2) {
                String content = "您的认证申请未通过，请重新提交认证信息，或致电"
                        + ServerStringAll.RreplaceStrName() + "热线"
                        + ServerStringAll.RreplacePhone() + "查询详情";
                enterDialog(act, content);
            } else if (ConfigallTea.authState.AuthStatus == 2) {
                String content = "您的认证申请还未通过，请稍等片刻，或致电"
                        + ServerStringAll.RreplaceStrName() + "热线"
                        + ServerStringAll.RreplacePhone() + "查询认证进度";
                enterDialog(act, content);
            } else if (ConfigallTea.authState.AuthStatus == 0) {
                // Status 0 may be stale, so when the caller allows it the state is fetched again.
                // The recursive call passes false, so a result still at 0 ends in the plain notice
                // below instead of another request.
                if (isLoadAuthState) {
                    Loading.show(act);
                    DataLoadTask.getInstance().loadData(
                            Short.valueOf((short) 10001), null,
                            new ResponseListener() {
                                @Override
                                public void messageBackFailed(int code,
                                                              String exceptionName) {
                                    super.messageBackFailed(code, exceptionName);
                                    // The loading indicator is closed in both the failure and the
                                    // success callbacks.
                                    Loading.close();
                                }

                                @Override
                                public void messageBack(int code, String result) {
                                    Loading.close();
                                    // Only a response tagged 10001 updates the cache; any other
                                    // code just closes the indicator and shows nothing.
                                    if (code == 10001) {
                                        ApplyPulishAuthStateData authData = JSON
                                                .parseObject(
                                                        result,
                                                        ApplyPulishAuthStateData.class);
                                        // Overwrites the shared state, so later isEnter calls
                                        // reuse this result without a request.
                                        ConfigallTea.authState = authData;
                                        isEnter(act, false, authStatusListener);
                                    }
                                }
                            });
                } else {
                    String content = "您的认证申请还未通过，请稍等片刻，或致电"
                            + ServerStringAll.RreplaceStrName() + "热线"
                            + ServerStringAll.RreplacePhone() + "查询认证进度";
                    // Unlike enterDialog, this notice offers no button to the certification
                    // screen.
                    Utils.showDialog(act, content);
                }

            } else {
                // Any status not handled above counts as passed; with a null listener nothing
                // happens.
                if (authStatusListener != null)
                    authStatusListener.onDoWork();
            }
        } else {
            enterDialog(act, act.getString(R.string.business_no_auth_tip));
        }
    }

    public static void enterDialog(final Activity act, String content) {
        // Confirm starts CoachingCertificationActivity; cancel only dismisses the dialog.
        DialogUtils.showCustomContentDialog(act, "教练身份认证提示", content,
                act.getString(R.string.business_go_auth),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(act,
                                CoachingCertificationActivity.class);
                        act.startActivity(intent);
                    }
                }, act.getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
