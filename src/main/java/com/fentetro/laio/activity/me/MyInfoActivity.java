/*
 * Shows the teacher's own profile. onCreate requests data with code 9520, and messageBack fills
 * the title, an HTML description, a star rating and a head picture from the reply. An option bar
 * switches a container between three child layouts, each built anew on every tap and wired to the
 * shared touch listener. Once the title area and bar have been measured, pre-draw callbacks size
 * the container to the screen height minus the title area, the option bar and the status bar. A
 * gesture detector records swipe direction in DirectionUP, and the touch listener combines it with
 * whether the child is at its top to decide whether the outer ScrollView may intercept the
 * gesture.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.MyInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_OptionBar;
import com.fentetro.laio.widget.Widget_Stars;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseTeaActivity {
    LinearLayout myinfo_layMasterTuiJian;// 推荐级别
    TextView myinfo_txtInfo;// 详细说明
    ImageView myinfo_imgMasterPic;// 头像
    LinearLayout myinfo_layTitle;
    Widget_OptionBar myinfo_optionBar;
    ScrollView myinfo_scrollAll;
    LinearLayout myinfo_layAll;
    LinearLayout myinfo_layChild;
    GestureDetector mGestureDetector;
    private TextView mTxtTitle;
    MyLog mylog = new MyLog(getClass());
    MyInfo_Lay_Fee myinfo_Lay_Fee = null;
    MyInfo_Lay_Info myinfo_Lay_Info = null;
    MyInfo_Lay_Place myinfo_Lay_Place = null;
    /**
     * Set once the matching height has been read as nonzero in setLayoutContentHeight; they stop
     * the pre-draw callbacks, which are never removed, from resizing the container again.
     */
    boolean layTitlehasMeasured = false;
    boolean layBarhasMeasured = false;
    /**
     * Heights in pixels; layBarHeight is also used by the fee list check to find the bar's bottom
     * edge on screen.
     */
    int layTitleHeight = 0;
    int layBarHeight = 0;
    /**
     * childTop is rewritten by the touch listener on each child touch, and DirectionUP by the
     * gesture callbacks from the latest scroll or fling.
     */
    boolean childTop = true; // 子view是否顶部
    boolean DirectionUP = false; // 滑动方向向上

    @Override
    public void messageBack(int requestCode, String response) {
        JSONObject js;
        switch (requestCode) {
            // Reply to the request sent by CMD_COACH_GETCOACH_INFO. The wait dialog closes before
            // parsing, so it also closes when the JSON is malformed or initData returns null; the
            // screen then keeps its default title and empty views.
            case 9520:
                closeWaitDialog();
                try {
                    js = new JSONObject(response);
                    MyInfoData data = MyInfoData.initData(js);
                    if (data != null) {
                        setTitle(data.getMasterName());
                        // Each "&nbsp;" entity is replaced with an ideographic space (U+3000)
                        // before Html.fromHtml parses the text.
                        myinfo_txtInfo.setText(Html.fromHtml(data
                                .getMasterInfo().replace("&nbsp;", "\u3000")));
                        // The star widget is built from the maximum and current recommendation
                        // levels and appended to the recommendation layout.
                        Widget_Stars stars = new Widget_Stars(this,
                                data.getMasterMaxTuiJian(),
                                data.getMasterTuiJian(), false);
                        myinfo_layMasterTuiJian.addView(stars);
                        ImageLoaderUtil.displayImage(data.getMasterPicURL(),
                                myinfo_imgMasterPic,
                                R.drawable.icon_default_head);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                super.messageBack(requestCode, response);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        myinfo_layMasterTuiJian = (LinearLayout) findViewById(R.id.myinfo_layMasterTuiJian);
        myinfo_txtInfo = (TextView) findViewById(R.id.myinfo_txtInfo);
        myinfo_imgMasterPic = (ImageView) findViewById(R.id.myinfo_imgMasterPic);
        this.myinfo_layTitle = (LinearLayout) findViewById(R.id.myinfo_layTitle);
        this.myinfo_optionBar = (Widget_OptionBar) findViewById(R.id.myinfo_optionBar);
        this.myinfo_scrollAll = (ScrollView) findViewById(R.id.myinfo_scrollAll);
        this.myinfo_layAll = (LinearLayout) findViewById(R.id.myinfo_layAll);
        this.myinfo_layChild = (LinearLayout) findViewById(R.id.myinfo_layChild);
        // Registers the measuring callbacks before the first draw, so the container height is set
        // as soon as the title and bar have real sizes.
        setLayoutContentHeight();
        CMD_COACH_GETCOACH_INFO();
        this.myinfo_optionBar.setOnClickListener(clickListener);
        this.myinfo_scrollAll.setOnTouchListener(onTouchListener);
        // Posted so the scroll to the bottom runs after the views have been laid out.
        this.myinfo_scrollAll.post(new Runnable() {
            @Override
            public void run() {
                myinfo_scrollAll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // The touch listener set above uses this detector; it is assigned before any touch can be
        // dispatched because onCreate returns first.
        mGestureDetector = new GestureDetector(this, onGestureListener);
        // Simulates a tap so the click listener shows the child layout that matches whatever tag
        // the bar holds at start.
        myinfo_optionBar.performClick();
    }

    public void CMD_COACH_GETCOACH_INFO() {
        // Request 9520 has no body; the reply arrives in messageBack under that code.
        this.showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 9520, null,
                MyInfoActivity.this);
    }

    private void setLayoutContentHeight() {

        ViewTreeObserver layTitlevto = myinfo_layTitle.getViewTreeObserver();// 获得vto对象
        layTitlevto
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Returning true in every branch lets each frame draw; the height reads 0
                        // until layout has run, so the callback just waits for a later frame.
                        if (!layTitlehasMeasured) {
                            int hei = myinfo_layTitle.getHeight();
                            if (hei == 0) {
                                return true;
                            } else {
                                layTitlehasMeasured = true;
                                layTitleHeight = hei;
                                // The bar's callback is added only after the title is measured, so
                                // both heights are known when the container size is computed.
                                ViewTreeObserver layBarvto = myinfo_optionBar
                                        .getViewTreeObserver();// 获得vto对象
                                layBarvto
                                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                            @SuppressWarnings("deprecation")
                                            @Override
                                            public boolean onPreDraw() {
                                                if (!layBarhasMeasured) {
                                                    int hei = myinfo_optionBar
                                                            .getHeight();
                                                    if (hei == 0) {
                                                        return true;
                                                    } else {
                                                        layBarhasMeasured = true;
                                                        layBarHeight = hei;
                                                        // Container height = screen height - title - bar -
                                                        // status bar; with a 1920 px screen, 300 px title,
                                                        // 120 px bar and 75 px status bar it is
                                                        // 1920-300-120-75 = 1425 px.
                                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.FILL_PARENT,
                                                                ConfigallTea.screenHeight
                                                                        - layTitleHeight
                                                                        - layBarHeight
                                                                        - Func.getStatusBarHeight(MyInfoActivity.this));
                                                        // Margins are 5 dp left, right and bottom and -1 dp
                                                        // on top, which pulls the container up by one dp
                                                        // toward the bar.
                                                        lp.setMargins(Func.dip2px(
                                                                        MyInfoActivity.this,
                                                                        5),
                                                                Func.dip2px(
                                                                        MyInfoActivity.this,
                                                                        -1),
                                                                Func.dip2px(
                                                                        MyInfoActivity.this,
                                                                        5),
                                                                Func.dip2px(
                                                                        MyInfoActivity.this,
                                                                        5));
                                                        myinfo_layChild
                                                                .setLayoutParams(lp);
                                                    }
                                                }
                                                return true;
                                            }
                                        });
                            }
                        }
                        return true;
                    }
                });
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Missing start or end events leave DirectionUP unchanged.
            if (e2 == null || e1 == null) {
                return false;
            }
            // Up means the finger moved up the screen since the down event: e1 at y 800 and e2 at
            // y 650 give -150, so DirectionUP becomes true. Returning false leaves the scroll
            // unconsumed.
            DirectionUP = (e2.getY() - e1.getY()) < 0;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (e2 == null || e1 == null) {
                return true;
            }
            // Same direction rule as onScroll, but returning true reports the fling as consumed.
            // onTouch then returns true for that event, so the view's own onTouchEvent does not
            // run for it.
            DirectionUP = (e2.getY() - e1.getY()) < 0;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The down event itself is not reported as consumed, so the touched view still
            // receives it.
            return false;
        }
    };
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean r = false;
            // In every case the return value is the gesture detector's result, so the touched view
            // runs its own scrolling unless a fling was detected.
            switch (v.getId()) {
                case R.id.myinfo_scrollAll:
                    r = mGestureDetector.onTouchEvent(event);
                    break;
                case R.id.myinfo_info_scrollView:
                case R.id.myinfo_place_scrollView:
                    // A child scroll view counts as at its top only when its scroll offset is
                    // zero.
                    childTop = v.getScrollY() <= 0;
                    // At the top and swiping down, the outer ScrollView may take over the gesture;
                    // otherwise the child keeps it and scrolls itself.
                    if (childTop && !DirectionUP) {
                        myinfo_scrollAll.requestDisallowInterceptTouchEvent(
                                false);
                    } else {
                        myinfo_scrollAll.requestDisallowInterceptTouchEvent(true);
                    }
                    r = mGestureDetector.onTouchEvent(event);
                    break;
                case R.id.myinfo_fee_listview:
                    // With no list children the top check is skipped and the previous disallow
                    // request stays in effect.
                    if (((ListView) v).getChildCount() > 0) {
                        int[] locationBar = new int[2];
                        myinfo_optionBar.getLocationOnScreen(locationBar);
                        int yBar = locationBar[1];

                        ListView lv = ((ListView) v);
                        View mfirstVisibleItemView = lv.getChildAt(0);
                        int[] location = new int[2];
                        mfirstVisibleItemView.getLocationOnScreen(location);
                        int y = location[1];
                        // The list counts as at its top only when the first visible row's screen y
                        // equals the bar's bottom edge. With the bar at y 400 and 120 px tall the
                        // row must be at exactly 520; a row at 480, partly scrolled past the bar,
                        // does not count.
                        childTop = (y == yBar + layBarHeight);
                        if (childTop && !DirectionUP) {
                            myinfo_scrollAll.requestDisallowInterceptTouchEvent(false);
                        } else {
                            myinfo_scrollAll.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    r = mGestureDetector.onTouchEvent(event);
                    break;
            }
            return r;
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myinfo_optionBar:
                    // The tag selects the tab: 0 info, 1 place, 2 fee; any other value leaves the
                    // container unchanged.
                    switch ((Integer) v.getTag()) {
                        case 0:
                            // Each tap builds a fresh layout and drops the previous one, so a
                            // child's scroll position is not kept between taps.
                            myinfo_Lay_Info = new MyInfo_Lay_Info(
                                    MyInfoActivity.this);
                            myinfo_Lay_Info.setOnTouchListener(onTouchListener);
                            myinfo_layChild.removeAllViews();
                            myinfo_layChild.addView(myinfo_Lay_Info);
                            break;
                        case 1:
                            myinfo_Lay_Place = new MyInfo_Lay_Place(
                                    MyInfoActivity.this);
                            myinfo_Lay_Place
                                    .setOnTouchListener(onTouchListener);
                            myinfo_layChild.removeAllViews();
                            myinfo_layChild.addView(myinfo_Lay_Place);
                            break;
                        case 2:
                            myinfo_Lay_Fee = new MyInfo_Lay_Fee(
                                    MyInfoActivity.this);
                            myinfo_Lay_Fee.setOnTouchListener(onTouchListener);
                            myinfo_layChild.removeAllViews();
                            myinfo_layChild.addView(myinfo_Lay_Fee);
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void setTitleFunc() {
        // This title is replaced by the name from the 9520 reply once that reply arrives.
        setTitle("我人信息");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Action bar button id 0 closes the screen; other ids are ignored.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
