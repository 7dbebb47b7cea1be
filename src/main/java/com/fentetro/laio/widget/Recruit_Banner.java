/*
 * Shows a horizontally scrolling carousel of full-width banner images with a row of dot indicators
 * under it. setBanners rebuilds both rows from a list, or from one default image, and starts a
 * repeating timer; each tick of the autoScroll Runnable sends message 1 to the handler, which
 * moves to the next banner and posts the next tick. Touches on the scroll view go to a
 * GestureDetector: a fling moves one banner in the fling's direction, a drag snaps back to the
 * current banner, and both restart the timer. A tap sends the current banner's JSON tag as message
 * 2, which opens its target. The field index is the one cursor shared by scrolling, dots and taps.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.recruit.BannerList;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Recruit_Banner extends RelativeLayout {
    LinearLayout widget_banner_layList;
    LinearLayout widget_banner_layIcon;
    HorizontalScrollView widget_banner_scrollView;
    Context context;
    int index = 0;/* 当前图片下标 */
    int startx; /* 左右滑动开始X坐标位置 */
    int endx; /* 左右滑动结束X坐标位置 */
    /**
     * Set only by addDefaultBanner. Because the constructor calls setBanners(null) first, banners
     * added later get this height: 405 px on a 1080 px wide screen.
     */
    int defaultHeight; /* 默认图片加载高度 */
    int autoScrolltime = 5000; /* 自动滚动时间间隔,默认5秒 */
    /* 屏幕手势操作 */
    GestureDetector mGestureDetector;
    private View.OnTouchListener myTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns the detector's result, so when it reports the event as handled, as after a
            // fling, the scroll view's own touch handling is skipped for that event.
            return mGestureDetector.onTouchEvent(event);
        }
    };
    /* 左右滑动监听 */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Pulls a cursor that is past the last banner back to 0 before reading a child;
            // onScroll and scrollBanner use the same guard.
            if (index > widget_banner_layList.getChildCount() - 1) {
                index = 0;
            }
            // Banners built by setBanners always carry a JSON tag and pass this check, though
            // their empty TargetURL then opens nothing; the default banner has no tag, so tapping
            // it sends no message.
            if (widget_banner_layList.getChildAt(index)
                    .getTag() != null
                    && !((String) widget_banner_layList.getChildAt(index)
                    .getTag())
                    .equalsIgnoreCase("")) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = widget_banner_layList
                        .getChildAt(index).getTag();
                message.sendToTarget();
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Dragging does not move the strip: each scroll step jumps back to the current
            // banner's left edge, and the auto-scroll countdown restarts from the full interval.
            timer.removeCallbacks(autoScroll);
            if (index > widget_banner_layList.getChildCount() - 1) {
                index = 0;
            }
            widget_banner_scrollView.scrollTo(widget_banner_layList
                            .getChildAt(index).getLeft(),
                    widget_banner_layList.getChildAt(index).getTop());
            timer.postDelayed(autoScroll, autoScrolltime);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            timer.removeCallbacks(autoScroll);
            // A positive x means the finger moved right, which goes to the previous banner; zero
            // or negative goes to the next. Returning true marks the fling as consumed.
            int x = (int) e2.getX() - (int) e1.getX();
            scrollBanner(x);
            timer.postDelayed(autoScroll, autoScrolltime);

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            startx = (int) e.getX();
            return false;
        }
    };

    public Recruit_Banner(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout and attaches the touch handling; the default
     * banner is added here so an image shows before setBanners is called with data.
     */
    public Recruit_Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_banner, this, true);
        widget_banner_layList = (LinearLayout) findViewById(R.id.widget_banner_layList);
        widget_banner_layIcon = (LinearLayout) findViewById(R.id.widget_banner_layIcon);
        widget_banner_scrollView = (HorizontalScrollView) findViewById(R.id.widget_banner_scrollView);
        widget_banner_scrollView.setOnTouchListener(myTouch);
        setBanners(null);
        // Created after setBanners(null), which does not need it; the detector is first used when
        // a touch arrives.
        mGestureDetector = new GestureDetector(context, onGestureListener);

    }

    /* 计时器 */
    Handler timer = new Handler();

    /* 开始滚动 */
    private void scrollBanner(int x) {
        // Wraps at both ends: with three banners, going back from 0 lands on 2 and going forward
        // from 2 lands on 0. The old dot is cleared before index changes and the new one is lit
        // after, so the dot row follows index.
        if (index > widget_banner_layList.getChildCount() - 1) {
            index = 0;
        }

        ((ImageView) widget_banner_layIcon.getChildAt(index))
                .setImageResource(R.drawable.icon_dot_1);
        if (x > 0) {
            if (index > 0) {
                index = index - 1;
            } else {
                index = widget_banner_layList.getChildCount() - 1;
            }
        } else {
            if (index < widget_banner_layList.getChildCount() - 1) {
                index = index + 1;
            } else {
                index = 0;
            }
        }
        ((ImageView) widget_banner_layIcon.getChildAt(index))
                .setScaleType(ImageView.ScaleType.FIT_XY);
        ((ImageView) widget_banner_layIcon.getChildAt(index))
                .setImageResource(R.drawable.icon_dot);
        // Animated, unlike the instant scrollTo used while dragging.
        widget_banner_scrollView.smoothScrollTo(widget_banner_layList
                        .getChildAt(index).getLeft(),
                widget_banner_layList.getChildAt(index).getTop());
    }

    /* 循环滚动时间到达执行的方法 */
    Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Only sends message 1; the handler then does the scroll and schedules the next tick.
            handler.sendEmptyMessage(1);
        }
    };

    /* 自动滚动与点击操作 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // -1 always selects the next banner, so auto-scroll runs forward and wraps to
                    // the first. Re-posting keeps the loop going until stopScroll removes the
                    // pending tick.
                    scrollBanner(-1);
                    timer.postDelayed(autoScroll, autoScrolltime);
                    break;
                case 2:
                    JSONObject js;
                    /* 点击进行详情查看 */
                    try {
                        // The tag is the JSON string written by addBanner. A URL containing "m=0x"
                        // goes to SkipTools.parseUrlorKey, any other non-empty URL opens
                        // WebActivity with it as the "url" extra, and an empty one does nothing. A
                        // missing key throws JSONException, which is printed.
                        js = new JSONObject((String) message.obj);
                        String title = js.getString("Title");
                        String info = js.getString("Description");
                        String targetURL = js.getString("TargetURL");
                        if (targetURL.contains("m=0x")) {
                            SkipTools.parseUrlorKey(targetURL, getContext());
                        } else if (targetURL != null && !targetURL.equalsIgnoreCase("")) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("url", targetURL);
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /* 设置栏目图片 */
    public void setBanners(List<BannerList> list) {
        // Clearing both rows and resetting the cursor together keeps the banner row and dot row
        // the same length and index in range.
        widget_banner_layList.removeAllViews();
        widget_banner_layIcon.removeAllViews();
        index = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BannerList ad = list.get(i);
                // Banners are numbered from 1, so their ids are 0x30000 times the number (0x30000,
                // then 0x60000); the image is then looked up by that id and its picture is loaded
                // over the placeholder. Title, description and target are passed empty.
                addBanner(i + 1, "", "", ad.getPicURL(), "");
                ImageView imageView = (ImageView) widget_banner_layList.findViewById(0x30000 * (i + 1));
                ImageLoaderUtil.displayImage(ad.getPicURL(), imageView);
            }
            // Auto-scroll is started only when the list has at least one banner; the default path
            // does not touch the timer.
            startScroll();
        } else {
            addDefaultBanner();
        }
    }

    /* 新增一个栏目 */
    public void addBanner(int ID, /* Banner唯一标识 */
                          String Title, /* 标题 */
                          String Description, /* 进一步描述信息 */
                          String PicURL, /* Banner图URL */
                          String TargetURL/* 指定URL操作,为空则无操作 */) {
        // Sized to screen width by defaultHeight; the stu_index_ad image shows until a loaded
        // picture replaces it.
        ImageView banner = new ImageView(context);/* 图片 */
        banner.setId(0x30000 * ID);
        /* 点击图片后返回的JSON对象 */
        JSONObject js = new JSONObject();
        try {
            js.put("Title", Title);
            js.put("Description", Description);
            js.put("TargetURL", TargetURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSingleTapUp reads this tag, and message 2 parses it.
        banner.setTag(js.toString());

        banner.setImageResource(R.drawable.stu_index_ad);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ConfigallTea.screenWidth, defaultHeight);
        widget_banner_layList.addView(banner, layoutParams);
        /* 图片底部点 */
        ImageView img = new ImageView(context);
        // Each new dot starts unselected, then the dot at the current index is lit again on every
        // add, so after setBanners resets index to 0 the first dot stays marked.
        img.setId(0x40000 * (ID));
        img.setImageResource(R.drawable.icon_dot_1);
        img.setScaleType(ImageView.ScaleType.MATRIX);
        widget_banner_layIcon.addView(img);
        ImageView curImg = ((ImageView) widget_banner_layIcon.getChildAt(index));
        if (curImg != null)
            curImg.setImageResource(R.drawable.icon_dot);
    }

    /* 默认栏目 */
    public void addDefaultBanner() {
        /* 默认图片 */
        ImageView banner = new ImageView(context);
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.stu_index_ad);
        banner.setImageDrawable(defaultDrawable);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
		/* 默认高度为屏幕宽度的3/8 */
        defaultHeight = ConfigallTea.screenWidth * 3 / 8;
        // The default image itself uses wrap-content height; the 3/8 value just computed sizes the
        // banners that addBanner creates later.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ConfigallTea.screenWidth, -2);
        widget_banner_layList.addView(banner, layoutParams);
        /* 图片底部点 */
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.icon_dot_1);
        widget_banner_layIcon.addView(img);
        // The single dot is marked as current right away.
        index = 0;
        ((ImageView) widget_banner_layIcon.getChildAt(index)).setImageResource(R.drawable.icon_dot);
    }

    /* 停止自动滚动 */
    public void stopScroll() {
        if (timer != null)
            timer.removeCallbacks(autoScroll);
    }

    /* 开始自动滚动 */
    public void startScroll() {
        if (timer != null) {
            // Removing any pending tick first means repeated calls leave one tick queued, not
            // several that would shorten the interval.
            stopScroll();
            timer.postDelayed(autoScroll, autoScrolltime);
        }
    }
}
