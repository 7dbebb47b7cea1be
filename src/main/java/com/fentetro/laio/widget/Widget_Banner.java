/*
 * A horizontally scrolling image carousel with one dot indicator per page. setBanners rebuilds the
 * page row and the dot row from a list of Ad records, or shows a single placeholder page when the
 * list is null or empty. Each real page carries a JSON tag with its title, description and target
 * URL. The timer Handler posts autoScroll, which sends message 1 to handler; handler advances one
 * page and re-posts, so the loop keeps going until stopScroll removes it. Touches on the scroll
 * view go through a GestureDetector: a fling moves one page, a drag snaps back to the current
 * page, and a tap sends message 2 with the page's tag so handler can open its target.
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
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Widget_Banner extends RelativeLayout {
	Context context;
	LinearLayout widget_banner_layList;
	LinearLayout widget_banner_layIcon;
	HorizontalScrollView widget_banner_scrollView;
	/**
	 * Position of the page being shown, shared by the gesture callbacks, scrollBanner and handler;
	 * setBanners resets it to 0.
	 */
	int index = 0;
	/**
	 * Delay in milliseconds between automatic page changes (5000 ms is 5 s); each gesture also
	 * restarts this full countdown.
	 */
	int autoScrolltime = 5000;
	/**
	 * Page height for addBanner; addDefaultBanner sets it, and because the constructor shows the
	 * default page first, it is set before real pages are added.
	 */
	int defaultHeight;
	int startx;
	int endx;

	/**
	 * A true result from the detector (only onFling returns true) keeps that event from the scroll
	 * view's own scrolling.
	 */
	private OnTouchListener myTouch = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};

	GestureDetector mGestureDetector;
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
		public boolean onSingleTapUp(MotionEvent e) {
			// Only pages built by addBanner carry a JSON tag; the placeholder page has none, so a
			// tap on it does nothing.
			if (widget_banner_layList.getChildAt(index).getTag() != null && !((String) widget_banner_layList.getChildAt(index).getTag()).equalsIgnoreCase("")) {
				Message message = handler.obtainMessage();
				message.what = 2;
				message.obj = widget_banner_layList.getChildAt(index).getTag();
				message.sendToTarget();
			}
			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		// A drag does not change the page: it cancels the pending auto-advance, scrolls back to
		// the left edge of the current page and restarts the countdown.
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			timer.removeCallbacks(autoScroll);
			if (index > widget_banner_layList.getChildCount() - 1) { // 手动循环处理
				index = 0;
			}
			widget_banner_scrollView.scrollTo(widget_banner_layList.getChildAt(index).getLeft(), widget_banner_layList.getChildAt(index).getTop());
			timer.postDelayed(autoScroll, autoScrolltime);
			return false;
		}

		public void onLongPress(MotionEvent e) {

		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			timer.removeCallbacks(autoScroll);
			// Horizontal travel from the first touch to the fling's end; for example 300 to 100
			// gives -200, which scrollBanner treats as "next page".
			int x = (int) e2.getX() - (int) e1.getX();
			scrollBanner(x);
			timer.postDelayed(autoScroll, autoScrolltime);
			return true;
		}

		public boolean onDown(MotionEvent e) {
			startx = (int) e.getX();
			return false;
		}
	};

	/**
	 * Inflates no layout and looks up no child views; that setup happens only in the AttributeSet
	 * constructor.
	 */
	public Widget_Banner(Context context) {
		super(context);
		this.context = context;
	}

	public Widget_Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaching to this view makes the layout's views children of the banner, which is why
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.widget_banner, this, true);
		widget_banner_layList = (LinearLayout) findViewById(R.id.widget_banner_layList);
		widget_banner_layIcon = (LinearLayout) findViewById(R.id.widget_banner_layIcon);
		widget_banner_scrollView = (HorizontalScrollView) findViewById(R.id.widget_banner_scrollView);
		widget_banner_scrollView.setOnTouchListener(myTouch);
		// Needs the view fields found just above; it also sets defaultHeight through
		// addDefaultBanner.
		setBanners(null);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	/* 页面移动 */
	private void scrollBanner(int x) {

		// Moves one page and updates the dots; the dot row has one view per page, so the same
		// index addresses both rows.
		if (index > widget_banner_layList.getChildCount() - 1) { // 索引越界时回到第一页
			index = 0;
		}
		((ImageView) widget_banner_layIcon.getChildAt(index)).setImageResource(R.drawable.icon_dot_1);
		// A positive x goes back one page and wraps from the first to the last; zero or negative
		// goes forward and wraps from the last to the first, so with 3 pages index 2 goes to 0.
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

		((ImageView) widget_banner_layIcon.getChildAt(index)).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) widget_banner_layIcon.getChildAt(index)).setImageResource(R.drawable.icon_dot);
		widget_banner_scrollView.smoothScrollTo(widget_banner_layList.getChildAt(index).getLeft(), widget_banner_layList.getChildAt(index).getTop());

	}

	/**
	 * Replaces all pages and dots and returns to page 0; each ad gets a placeholder page that
	 * ImageLoaderUtil then fills from the ad's URL.
	 */
	public void setBanners(List<Ad> list) {
		widget_banner_layList.removeAllViews();
		widget_banner_layIcon.removeAllViews();
		index = 0;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Ad ad = list.get(i);
				addBanner(ad.getId(), ad.getTitle(), ad.getDesc(), ad.getUrl(), ad.getLink());
				// Finds the page by the id addBanner gave it (id 2 gives 2*65536*3 = 393216);
				// findViewById returns the first match, so ad ids need to differ.
				ImageView imageView = (ImageView) widget_banner_layList.findViewById(ad.getId() * 65536 * 3);
				ImageLoaderUtil.displayImage(ad.getUrl(), imageView);
			}
			// Only a non-empty list starts auto-scrolling; startScroll first removes any pending
			// run.
			startScroll();
		} else
			addDefaultBanner();
	}

	/**
	 * Adds one page and its dot; the page id is ID*65536*3 and the dot id ID*65536*4.
	 */
	public void addBanner(int ID, String Title, String Description, String PicURL, String TargetURL) {
		ImageView banner = new ImageView(context);
		banner.setId(ID * 65536 * 3);
		JSONObject js = new JSONObject();
		try {
			js.put("Title", Title);
			js.put("Description", Description);
			js.put("TargetURL", TargetURL);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON string is what onSingleTapUp passes on and handler case 2 parses back.
		banner.setTag(js.toString());
		banner.setImageResource(R.drawable.stu_index_ad);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each page is as wide as the screen and defaultHeight tall.
		LayoutParams lp = new LayoutParams(ConfigallTea.screenWidth, defaultHeight);
		widget_banner_layList.addView(banner, lp);
		ImageView img = new ImageView(context);
		img.setId(ID * 65536 * 4);
		img.setImageResource(R.drawable.icon_dot_1);
		img.setScaleType(ImageView.ScaleType.MATRIX);
		widget_banner_layIcon.addView(img);
		// Marks the dot at the current index as selected, so after the first call dot 0 is
		// highlighted.
		ImageView _img = (ImageView) widget_banner_layIcon.getChildAt(index);
		if (_img != null)
			_img.setImageResource(R.drawable.icon_dot);
	}

	public void addDefaultBanner() {
		ImageView banner = new ImageView(context);
		Drawable d = getResources().getDrawable(R.drawable.stu_index_ad);
		banner.setImageDrawable(d);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		// 16:9 height from the screen width, e.g. 1080 * 9 / 16 = 607 in integer math.
		defaultHeight = ConfigallTea.screenWidth * 9 / 16;
		// -2 is WRAP_CONTENT, so the placeholder page takes the drawable's height.
		LayoutParams lp = new LayoutParams(ConfigallTea.screenWidth, -2);
		widget_banner_layList.addView(banner, lp);
		ImageView img = new ImageView(context);
		img.setImageResource(R.drawable.icon_dot_1);
		widget_banner_layIcon.addView(img);
		((ImageView) widget_banner_layIcon.getChildAt(index)).setImageResource(R.drawable.icon_dot);
	}

	/* 停止定时器 */
	public void stopScroll() {
		if (timer != null) {
			timer.removeCallbacks(autoScroll);
		}
	}

	/* 启动定时器 */
	public void startScroll() {
		// Removing first means repeated calls do not stack extra timer runs.
		if (timer != null) {
			stopScroll();
			timer.postDelayed(autoScroll, autoScrolltime);
		}
	}

	/* 定时滚动 */
	Handler timer = new Handler();
	/**
	 * Does no scrolling itself; it hands the step to handler as message 1.
	 */
	Runnable autoScroll = new Runnable() {
		public void run() {
			handler.sendEmptyMessage(1);

		}
	};

	/**
	 * Message 1 steps forward (scrollBanner with -1) and schedules the next step; message 2
	 * carries a page's JSON tag in obj.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				scrollBanner(-1);
				timer.postDelayed(autoScroll, autoScrolltime);
				break;
			case 2:
				try {
					JSONObject js = new JSONObject((String) msg.obj);
					// getString throws JSONException when a key is absent, so a tag without Title
					// or Description ends in the catch with no navigation.
					js.getString("Title");
					js.getString("Description");
					String TargetURL = js.getString("TargetURL");
					// URLs containing "m=0x" go to SkipTools; any other non-empty URL opens
					// WebActivity with the URL in its "url" extra.
					if (TargetURL.contains("m=0x")) {
						SkipTools.parseUrlorKey(TargetURL, getContext());
					} else {
						if (TargetURL != null && !TargetURL.equalsIgnoreCase("")) {
							Intent intent;
							intent = new Intent(getContext(), WebActivity.class);
							intent.putExtra("url", TargetURL);
							context.startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};
}
