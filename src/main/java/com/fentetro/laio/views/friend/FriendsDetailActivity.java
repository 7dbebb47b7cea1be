/*
 * Shows a student's details. Each onResume requests them with Student.detail, and when the reply
 * arrives in messageBack under code 10275, one of two fragments is placed in R.id.content based on
 * the student's type. The parsed student and stuDPId sit in public static fields, so other classes
 * can read them and they outlive any one instance of this screen.
 */
package com.fentetro.laio.views.friend;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.Student;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

public class FriendsDetailActivity extends BaseTeaActivity {
    public static Student stu;
    public static int stuDPId;

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_detail_activity);
        // Both extras default to 0 when missing.
        id = getIntent().getIntExtra("id", 0);
        stuDPId = getIntent().getIntExtra("stuDPId", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the details are fetched again each time the screen returns to
        // the foreground.
        Student.detail(FriendsDetailActivity.this, id, stuDPId);
        Loading.show(this);
    }

    private void initData() {
        // The reply can arrive after the screen has started finishing; the fragment swap is
        // skipped then.
        if (isFinishing()) {
            return;
        }

        // Type 0 gets FriendsDetailLaioFragment and any other type gets FriendsDetailDPFragment.
        // commitAllowingStateLoss lets the swap go through even if the activity state has already
        // been saved.
        if (stu.getType() == 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new FriendsDetailLaioFragment()).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new FriendsDetailDPFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // 0 is the only button id handled here; it closes the screen.
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
            case 10275:
                Loading.close();
                stu = Student.prase(result);
                // A stuDPId from the intent is kept; the value from the reply fills it only when
                // it is 0.
                if (stuDPId == 0) {
                    stuDPId = stu.getStuDPId();
                }
                initData();
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error) {
        Loading.close();
        // The screen closes once the error dialog's button is tapped, since there is no data to
        // show.
        Utils.showDialog(this, error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
