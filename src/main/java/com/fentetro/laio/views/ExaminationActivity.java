/*
 * Runs a mock exam screen in an in-app browser, with a sliding side menu for choosing a student.
 * onCreate shows a loading indicator and starts a request through Exam.teach. When messageBack
 * receives code 9334, the reply is parsed and its page URL is loaded into the browser; a failure
 * instead shows a dialog that closes the screen. The static TestUUID, nb and menu fields are
 * shared across instances and used by the key and action bar handlers. Back navigation first
 * closes an open menu, then steps back through browser history, and only then leaves.
 */
package com.fentetro.laio.views;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.SystemBarTintManager;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.browser.NSBrowser;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.menu.slidingmenu.SlidingMenu;

/********************************************************************
 * 模拟考场
 *
 ********************************************************************/
public class ExaminationActivity extends BaseTeaActivity {
    /**
     * Set from the launching Intent's "TestUUID" extra, so it is null when the extra is absent;
     * cleared to empty once the exam page URL has been loaded.
     */
    public static String TestUUID = "";
    /**
     * Replaced on every onCreate; the key handler, reply handler and action bar callbacks all act
     * on whichever browser was created last.
     */
    public static NSBrowser nb;

    public static SlidingMenu menu;// 侧滑栏
    private SelectStudentFilterView mFilterView;
    /**
     * The scale grows linearly from 0.75 when closed to 1.0 when fully open, so at percentOpen 0.5
     * it is 0.875, always about the canvas centre.
     */
    SlidingMenu.CanvasTransformer mTransformer = new SlidingMenu.CanvasTransformer() {
        @Override
        public void transformCanvas(Canvas canvas, float percentOpen) {
            float scale = (float) (0.75 + 0.25 * percentOpen);
            canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
        }

    };

    /**
     * onCreate calls the two-argument super.onCreate instead of the standard one, hence the lint
     * suppression; the window feature must be requested before any content is set.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState, true);
        TestUUID = getIntent().getStringExtra("TestUUID");
        nb = new NSBrowser(this);
        setContentView(nb);
        // 注册js方法
        nb.setJavascriptInterface(new JSInterface(this));
        nb.setUrlInterface(new UrlInterface(this));

        // This indicator is closed in either the 9334 branch of messageBack or in
        // messageBackFailed.
        Loading.show(this);
        Exam.teach(this, 1);

        menu = new SlidingMenu(this);
        menu.setMode(1);
        menu.setTouchModeAbove(2);
        menu.setShadowWidthRes(R.dimen.DP_15);
        // 划出来的无响应滑动区
        menu.setBehindOffset(ConfigallTea.screenWidth / 5);
        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, 0);
        mFilterView = new SelectStudentFilterView(this, this);
        menu.setMenu(mFilterView.getContentView());
        menu.setBehindCanvasTransformer(mTransformer);
        menu.setBackgroundColor(getResources().getColor(com.fentetro.FentetroTeacherClient.R.color.app_bg));
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {

            }
        });

        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
            }
        });

        // Returning false leaves every touch unconsumed, so the menu's own handling still runs.
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }

        });
        // Translucent status and bar tinting are applied only on API 19 or later.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(com.fentetro.FentetroTeacherClient.R.color.new_actionbarcolor);
        }

    }

    @Override
    protected void onDestroy() {
        // The browser cache is cleared before the base teardown runs, and the shared examination
        // flag is reset afterwards.
        nb.clearCache(true);
        super.onDestroy();
        ConfigallTea.isExamination = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Back is consumed by closing an open menu first, then by a browser history step when
        // nb.goBack() reports true; otherwise default handling applies.
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu.isMenuShowing()) {
                menu.toggle(true);
                res = true;
                return res;
            }

            if (nb.goBack()) {
                res = true;
                return res;
            }
        }
        res = super.onKeyDown(keyCode, event);
        return res;
    }

    @Override
    public void messageBack(int what, String p) {
        switch (what) {
            // The loader is closed before parsing the reply, and TestUUID is cleared after the new
            // page starts loading.
            case 9334:
                Loading.close();
                Exam e = Exam.prase(p);
                nb.loadUrl(e.getPageUrl());
                TestUUID = "";

                break;
            default:
                super.messageBack(what, p);
                break;
        }
    }

    @Override
    public void messageBack(int what, int tid, int cid) {

    }

    /**
     * The dialog's click finishes the activity, so a failed request never leaves an empty browser
     * on screen.
     */
    @Override
    public void messageBackFailed(int what, String msg) {
        Loading.close();
        Utils.showDialog(this, msg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("考场模拟");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Buttons are added in the order back, student picker (right side), then close; the
        // callback switches on indices 0, 2 and 40.
        addLeftButton(Config.abBack.clone());

        ImageTextButton itb = new ImageTextButton(this, 2, "选择学员", null);
        addRightButton(itb);
        addLeftButton(Config.abClose.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View V, Event event) {
        switch (index) {
            case 0:// back
                // With browser history, one step back is taken, but a set gobackTwiceformap flag
                // is cleared and also ends the activity; with no history it simply finishes.
                if (nb.canGoBack()) {
                    nb.goBack();
                    if (NSBrowser.gobackTwiceformap) {
                        NSBrowser.gobackTwiceformap = false;
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case 2:
                // The student menu opens only while the browser's recorded URL is the student info
                // page; otherwise a dialog asks the user to pick a student while filling in
                // personal details.
                if (!NSBrowser.UrlforExamination.contains("/dpsite/stuinfo.html")) {
                    Utils.showDialog(this, "请在填写“个人信息”时选择学员", null);
                } else {
                    menu.showMenu();
                }
                break;
            case 40:// close
                this.finish();
                break;

        }
    }
}
