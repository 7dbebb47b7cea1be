/*
 * Business-data page of the teacher client: it shows four report buttons, and each one opens its
 * report screen only when the cached school binding status has BindStatus equal to 1. Otherwise a
 * dialog offers to open the school account screen. The binding status is requested with code 10006
 * on every resume, and again after the account screen returns OK. The reply comes back through
 * messageBack, and parseBindingSchoolState stores it in the shared static
 * ConfigallTea.schoolStatusData. Clicks read that static field, so until a reply arrives they see
 * whatever was cached before; a null value counts as unbound.
 */
package com.fentetro.laio.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.business.BaoCgFailedStudentActivity;
import com.fentetro.laio.activity.business.BaoKaiXueTiJianDaoQiActivity;
import com.fentetro.laio.activity.business.CgRegistSuccessStudentActivity;
import com.fentetro.laio.activity.business.HeBiaoTiJianDaoQiActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

/**
 * 教师端-首页-业务数据
 * */
public class BusinessActivity extends BaseTeaActivity implements OnClickListener {
    MyLog myLog = new MyLog(getClass());
    private View view;
    private Widget_Multi_Text_Button layout_sjzx_baokaixuetijiandaoqi;
    private Widget_Multi_Text_Button layout_sjzx_hebiaotijiandaoqi;
    private Widget_Multi_Text_Button layout_sjzx_cheguanzhucechenggongxueyuan;
    private Widget_Multi_Text_Button layout_sjzx_baokaixueshibaixueyuan;
    /**
     * Request code 8 marks the return from SchoolAccountManagerActivity, so onActivityResult can
     * tell it apart from other results.
     */
    private final int Request_Code_Bangding_School = 8;

    @Override
    public void messageBack(int type, String infoMsg) {
        // Replies are routed by request type. 10006 matches the code sent in
        // getBindingSchoolState, and any other type goes to the base class handler.
        switch (type) {
            case 10006:
                parseBindingSchoolState(infoMsg);
                break;
            default:
                super.messageBack(type, infoMsg);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shu_ju_zhong_xin);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status request is asynchronous, so initView and any early clicks run before the
        // reply and use the previously cached status.
        getBindingSchoolState();
        initView();
    }

    public void initView() {
        // Views are found through getView() rather than findViewById. Because this runs on every
        // resume, the same listener is set again each time, which simply replaces it.
        layout_sjzx_baokaixuetijiandaoqi = (Widget_Multi_Text_Button)getView().findViewById(R.id.layout_sjzx_baokaixuetijiandaoqi);
        layout_sjzx_hebiaotijiandaoqi = (Widget_Multi_Text_Button)getView().findViewById(R.id.layout_sjzx_hebiaotijiandaoqi);
        layout_sjzx_cheguanzhucechenggongxueyuan = (Widget_Multi_Text_Button)getView().findViewById(R.id.layout_sjzx_cheguanzhucechenggongxueyuan);
        layout_sjzx_baokaixueshibaixueyuan = (Widget_Multi_Text_Button)getView().findViewById(R.id.layout_sjzx_baokaixueshibaixueyuan);
        layout_sjzx_baokaixuetijiandaoqi.setOnClickListener(this);
        layout_sjzx_hebiaotijiandaoqi.setOnClickListener(this);
        layout_sjzx_cheguanzhucechenggongxueyuan.setOnClickListener(this);
        layout_sjzx_baokaixueshibaixueyuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four buttons share the same gate. For example, a null status or BindStatus 0 shows
        // tipDailog, and only BindStatus 1 starts the report screen.
        switch (v.getId()) {
            case R.id.layout_sjzx_baokaixuetijiandaoqi:
                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    Intent intent = new Intent(this, BaoKaiXueTiJianDaoQiActivity.class);
                    startActivity(intent);
                } else {
                    tipDailog();
                }
                break;
            case R.id.layout_sjzx_hebiaotijiandaoqi:
                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    Intent intent1 = new Intent(this, HeBiaoTiJianDaoQiActivity.class);
                    startActivity(intent1);
                } else {
                    tipDailog();
                }
                break;
            case R.id.layout_sjzx_cheguanzhucechenggongxueyuan:
                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    Intent intent2 = new Intent(this, CgRegistSuccessStudentActivity.class);
                    startActivity(intent2);
                } else {
                    tipDailog();
                }
                break;
            case R.id.layout_sjzx_baokaixueshibaixueyuan:
                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    Intent intent3 = new Intent(this, BaoCgFailedStudentActivity.class);
                    startActivity(intent3);
                } else {
                    tipDailog();
                }
                break;
        }
    }

    public void tipDailog() {
        // The message asks the user to set a default driving-school account before viewing
        // business data. The positive button is labelled to go and set it.
        String content = "请设置默认驾校账号，再查看业务相关数据";
        Utils.showDialog(this, content, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //跳转到绑定驾校页面
                Intent intent = new Intent(BusinessActivity.this, SchoolAccountManagerActivity.class);
                // The screen is started for result so that an OK return triggers a fresh
                // binding-status request in onActivityResult.
                startActivityForResult(intent, Request_Code_Bangding_School);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other non-OK return leaves the cached status untouched, so the buttons
        // stay gated as before.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Request_Code_Bangding_School:
                    //绑定驾校返回
                    getBindingSchoolState();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getBindingSchoolState() {
        // The request carries no parameters. The result is delivered to this activity's
        // messageBack under type 10006.
        DataLoadTask.getInstance().loadData((short) 10006, null, this);
    }

    @Override
    public void parseBindingSchoolState(String infoMsg) {
        // The JSON reply is parsed with fastjson into BindingSchoolStatusData. It replaces the
        // shared static value that the click gates, and any other reader of ConfigallTea, will
        // see.
        BindingSchoolStatusData data = (BindingSchoolStatusData) JSON.parseObject(infoMsg,
                new TypeReference<BindingSchoolStatusData>() {
                });
        ConfigallTea.schoolStatusData = data;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("业务数据");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int type, View v, Event e) {
        // Only type 0 is handled, and it closes the screen. This matches the single left back
        // button added in setActionBarButtonFunc.
        switch (type) {
            case 0:
                finish();
                break;
        }
    }
}
