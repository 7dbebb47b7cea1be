/*
 * Acts as a menu with two entries, each guarded by static state held in ConfigallTea. The first
 * opens MyStudentClassActivity only when a school binding with BindStatus 1 is present. Otherwise
 * a dialog sends the user to school account setup for a result, and a RESULT_OK return calls
 * getBindingSchoolState. The second opens MyLaioStudentActivity only for AuthStatus 1. It maps the
 * other handled statuses either to a plain prompt or to a dialog offering the certification
 * screen.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.ApplyPublistCertActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 *
 * @Description:我的学员
 */
@Deprecated
public class MyStudentActivity extends BaseTeaActivity implements View.OnClickListener {
    Widget_Multi_Text_Button btnMyStudent;
    Widget_Multi_Text_Button btnLaioStudent;
    /**
     * Request code used when starting school account setup and matched again in onActivityResult.
     */
    private final int Request_Code_Setting_Account = 0x08;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student);
        initView();
    }

    public void initView() {
        btnMyStudent = (Widget_Multi_Text_Button) findViewById(R.id.btn_my_student);
        btnLaioStudent = (Widget_Multi_Text_Button) findViewById(R.id.btn_laio_student);
        // The second entry's label is built at runtime from ServerStringAll.RreplaceStrName() plus
        // "学员", the same text MyLaioStudentByNameActivity uses as its title.
        btnLaioStudent.setTextLeft(ServerStringAll.RreplaceStrName() + "学员");
        btnMyStudent.setOnClickListener(this);
        btnLaioStudent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_my_student:
                //先要判断是否绑定驾校
                if (ConfigallTea.schoolStatusData == null || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    String content = "设置默认驾校账号，再查看学员列表";
                    showDialog(content, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MyStudentActivity.this, SchoolAccountManagerActivity.class);
                            startActivityForResult(intent, Request_Code_Setting_Account);
                        }
                    });
                    return;
                }
                // Reaching this point means BindStatus is 1, and the class list is started without
                // asking for a result.
                intent = new Intent(this, MyStudentClassActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_laio_student:
                // 进行认证，通过后才有权限
                if (ConfigallTea.authState != null) {
                    switch (ConfigallTea.authState.AuthStatus) {
                        case 1: {
                            //已认证
                            intent = new Intent(MyStudentActivity.this, MyLaioStudentActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case -1:
                            //未提交
                            showBussinessAuthTipShow(getString(R.string.business_no_auth_tip));
                            break;
                        case 0:
                            //提交未通过
                            String content = "您的认证申请还未通过，请稍等片刻，或致电" + ServerStringAll.RreplaceStrName() + "热线" + ServerStringAll.RreplacePhone() + "查询认证进度";
                            showCustomPrompt(content);
                            break;
                        case -2:
                            //审核未通过
                            String contentBussiness = "您的认证申请未通过，请重新提交认证信息，或致电" + ServerStringAll.RreplaceStrName() + "热线" + ServerStringAll.RreplacePhone() + "查询详情";
                            showBussinessAuthTipShow(contentBussiness);
                            break;
                        // Status 2 shows the same waiting message as status 0, through the plain
                        // prompt rather than the certification dialog.
                        case 2:
                            //资料不完善
                            String contentPrompt = "您的认证申请还未通过，请稍等片刻，或致电" + ServerStringAll.RreplaceStrName() + "热线" + ServerStringAll.RreplacePhone() + "查询认证进度";
                            showCustomPrompt(contentPrompt);
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Two-button dialog for statuses -1 and -2 carrying the caller's message: the positive button
     * opens ApplyPublistCertActivity and the cancel button only dismisses.
     */
    public void showBussinessAuthTipShow(String content) {
        DialogUtils.showCustomContentDialog(MyStudentActivity.this, getString(R.string.tip), content, getString(R.string.business_go_auth), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(MyStudentActivity.this, ApplyPublistCertActivity.class);
                startActivity(intent);
            }
        }, getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void showTipDialog(String content) {
        DialogUtils.showDialog(MyStudentActivity.this, getString(R.string.tip), content,
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MyStudentActivity.this, ApplyPublistCertActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are dropped before the request code is checked, so
        // getBindingSchoolState runs only after account setup reports RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Request_Code_Setting_Account:
                getBindingSchoolState();
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 sets RESULT_CANCELED before finishing, so a caller that started this screen for a
        // result receives a cancel.
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
