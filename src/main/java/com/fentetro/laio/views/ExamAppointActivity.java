/*
 * Hosts an in-app browser for exam appointments, with a right-side sliding student filter. On
 * create it shows a loading indicator and requests the page through Exam.appoint. The 4672 reply
 * closes the indicator, loads the returned URL, sets NSBrowser.isOutofTime and starts a 30-second
 * timer; the handler then swaps in a local page if the flag is still set. A result for request
 * 1090 refreshes the filter and runs the returned JavaScript in the browser.
 */
package com.fentetro.laio.views;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.Timer;
import java.util.TimerTask;

public class ExamAppointActivity extends BaseTeaActivity
{
    public NSBrowser nb;

    private Timer timer;// 定时器
    private TimerTask task;// 实例一个go任务计划
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {

        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState, true);
        nb = new NSBrowser(this);
        setContentView(nb);
        nb.setJavascriptInterface(new JSInterface(this));
        nb.setUrlInterface(new UrlInterface(this));
        // 实例定时器
        timer = new Timer();
        // Runs on the timer thread, so it only posts message 1 to the handler, which touches the
        // browser on the main thread.
        task = new TimerTask()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        // The indicator stays up until the 4672 reply or messageBackFailed closes it.
        Loading.show(this);
        Exam.appoint(this);

        menu = new SlidingMenu(ExamAppointActivity.this);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.DP_15);
        // Leaves a fifth of the screen showing the page when the menu is open, e.g. 216 px on a
        // 1080-px-wide screen.
        menu.setBehindOffset((ConfigallTea.screenWidth / 5));
        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        mFilterView = new SelectStudentNewFilterView(ExamAppointActivity.this, ExamAppointActivity.this);
        menu.setMenu(mFilterView.getContentView());
        menu.setBehindCanvasTransformer(mTransformer);
        menu.setBackgroundColor(getResources().getColor(com.fentetro.FentetroTeacherClient.R.color.app_bg));

        // 打开SlidingMenu的时候
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
        {
            @Override
            public void onOpened()
            {
            }
        });

        // 关闭SlindingMenu的时候
        menu.setOnClosedListener(new SlidingMenu.OnClosedListener()
        {

            @Override
            public void onClosed()
            {
            }
        });

        // 暂时还没用到
        menu.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        // Translucent, tinted status bar is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(com.fentetro.FentetroTeacherClient.R.color.new_actionbarcolor);//通知栏所需颜色
        }
    }

    private void statrTimerTask()
    {
        // First run after 30 s, then every 30 s, though the handler cancels the timer on its first
        // run, so the check happens once.
        timer.schedule(task, 30000, 30000); // 30s后启动任务，每30s执行一次
    }

    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // isOutofTime was set when the page URL loaded; if it is still true 30 s
                    // later, the local asset page replaces the browser content.
                    if (NSBrowser.isOutofTime)
                    {
                        nb.loadUrl("file:///android_asset/122.html");
                        timer.cancel();
                    }
                    else
                    {
                        timer.cancel();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    SlidingMenu.CanvasTransformer mTransformer = new SlidingMenu.CanvasTransformer()
    {
        // 创建滑动渐变
        public void transformCanvas(Canvas paramCanvas, float paramFloat)
        {
            // Scales the menu from 75% to 100% about its centre as paramFloat goes from 0 to 1;
            // halfway (0.5) gives 0.875.
            float f = (float) (0.75D + 0.25D * paramFloat);
            paramCanvas.scale(f, f, paramCanvas.getWidth() / 2, paramCanvas.getHeight() / 2);
        }
    };

    protected void setTitleFunc()
    {
        setTitle("自主约考");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed only when nb.goBack() returns true; otherwise default back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && nb.goBack())
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
        // Id 2 is matched in actionBarButtonCallBack to open the filter menu.
        addRightButton(new ImageTextButton(this, 2, "选择学员", null));
    }

    SelectStudentNewFilterView mFilterView;
    public SlidingMenu menu;

    

    protected void actionBarButtonCallBack(int id, View v, Event e)
    {
        switch (id)
        {
            case 0:
            {
                // Walks back through browser history before closing the screen.
                if (nb.canGoBack())
                    nb.goBack();
                else
                    finish();
            }
                break;
            case 2:
            {
                menu.showMenu();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Length reports are ignored here.
     */
    public void messageBack(int type, int lenght, int tcplenght)
    {

    }

    public void messageBack(int type, String info)
    {
        switch (type)
        {
            case 4672:
            {
                Loading.close();
                Exam e = Exam.prase(info);
                nb.loadUrl(e.getUrl());
                // The flag is static on NSBrowser, so it is shared across instances; the timer
                // reads it 30 s later.
                NSBrowser.isOutofTime = true;
                statrTimerTask();
            }
                break;
            default:
                super.messageBack(type, info);
                break;
        }
    }

    @Override
    public void messageBackFailed(int errorCode, String error)
    {
        // Closes the loading indicator shown in onCreate and shows the error text.
        Loading.close();
        Utils.showDialog(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // result_key and param_key are the extras AddStudentAccountActivity sets; data is null
        // when the child finishes without a result intent.
        if (requestCode == 1090 && data != null)
        {
            int backInt = data.getIntExtra("result_key", 0);
            String runUrl = data.getStringExtra("param_key");
            if (backInt == 1 && mFilterView != null)
            {
                // The filter reloads with an empty argument, then the javascript: URL fills the
                // page's login fields.
                mFilterView.loadData("");
                nb.loadUrl(runUrl);
                menu.toggle();
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        // Clears the browser cache and stops the timer, so the task cannot post to the handler
        // after the activity is gone.
        nb.clearCache(true);

        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
