/*
 * Custom view that fits a bitmap centred inside itself and keeps a crop rectangle over that image
 * area. layoutImage recomputes the image rectangle when an image is loaded or the size changes,
 * then resets the crop rectangle to the largest centred one for the current ratio. Touch drags
 * move the crop rectangle, or resize it when the touch starts near its bottom-right corner,
 * clamped against the image area. GetCutImage maps the rectangle from view coordinates back to
 * bitmap pixels. mImageRect and mCutRect are the state every step reads.
 */
package com.fentetro.laio.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图：图片按比例居中显示，上面一个可拖动的裁剪框，拖右下角改变大小；
 * 设了宽高比(setScale)时改变大小保持比例，setFree 后可任意改变
 */
public class CutView extends View {
	private static final float CORNER = 40;
	private static final float MIN_SIZE = 60;

	private Bitmap mBitmap;
	/** 图片在视图中的显示区域 */
	private final RectF mImageRect = new RectF();
	/**
	 * The crop rectangle in view coordinates; move and resize clamp it against mImageRect.
	 */
	private final RectF mCutRect = new RectF();
	/** 宽/高，0 表示自由比例 */
	private float mScale = 0;
	private boolean mShowRect = true;

	private final Paint mRectPaint = new Paint();
	private final Paint mShadePaint = new Paint();
	private float mLastX, mLastY;
	private boolean mResizing;

	public CutView(Context context) {
		super(context);
		mRectPaint.setColor(Color.WHITE);
		mRectPaint.setStyle(Paint.Style.STROKE);
		mRectPaint.setStrokeWidth(3);
		// Alpha 0x99 over black dims the image outside the crop rectangle while leaving it
		// visible.
		mShadePaint.setColor(0x99000000);
	}

	public void SetImage(String path) {
		mBitmap = BitmapFactory.decodeFile(path);
		layoutImage();
	}

	public void setScale(float scale) {
		mScale = scale;
		// Setting a ratio discards the current rectangle and recentres a new maximal one.
		resetCutRect();
	}

	public void setFree() {
		// Only later resizes become free; the current rectangle keeps its shape until it is
		// dragged.
		mScale = 0;
	}

	public void showRect(boolean show) {
		mShowRect = show;
		invalidate();
	}

	/** 裁剪框下的那部分原图 */
	public Bitmap GetCutImage() {
		if (mBitmap == null || mImageRect.width() <= 0) {
			// With no image laid out yet there is no mapping to use, so the whole bitmap is
			// returned, or null if none is set.
			return mBitmap;
		}
		// The image is scaled uniformly, so one factor maps both axes. A bitmap 2000 px wide shown
		// 500 px wide gives a factor of 4.
		float ratio = mBitmap.getWidth() / mImageRect.width();
		int x = Math.max(0, Math.round((mCutRect.left - mImageRect.left) * ratio));
		int y = Math.max(0, Math.round((mCutRect.top - mImageRect.top) * ratio));
		// Taking the minimum against the remaining bitmap size stops rounding from running past
		// the bitmap's edge.
		int w = Math.min(mBitmap.getWidth() - x, Math.round(mCutRect.width() * ratio));
		int h = Math.min(mBitmap.getHeight() - y, Math.round(mCutRect.height() * ratio));
		// At least 1x1, because createBitmap rejects a zero width or height.
		return Bitmap.createBitmap(mBitmap, x, y, Math.max(w, 1), Math.max(h, 1));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	private void layoutImage() {
		// Before the first layout the view is 0x0, so fitting waits for onSizeChanged.
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			invalidate();
			return;
		}
		// Scales by the smaller factor so the whole image fits. A 1000x500 bitmap in a 500x500
		// view gives 0.5, drawn 500x250 with its top at 125.
		float fit = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
		float w = mBitmap.getWidth() * fit;
		float h = mBitmap.getHeight() * fit;
		mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		resetCutRect();
	}

	/** 在图片区域内取最大的、符合比例的居中裁剪框 */
	private void resetCutRect() {
		float w = mImageRect.width();
		float h = mImageRect.height();
		if (mScale > 0) {
			// When the area is wider than the ratio, keep the height and narrow the width. A
			// 400x300 area with ratio 1 gives 300x300; otherwise the width is kept and the height
			// shrinks.
			if (w / h > mScale) {
				w = h * mScale;
			} else {
				h = w / mScale;
			}
		}
		mCutRect.set(mImageRect.centerX() - w / 2, mImageRect.centerY() - h / 2,
				mImageRect.centerX() + w / 2, mImageRect.centerY() + h / 2);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, null, mImageRect, null);
		if (mShowRect) {
			// Four bands surround the crop rectangle: full-width bands above and below, then left
			// and right strips between them. No area is shaded twice.
			canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCutRect.top, mShadePaint);
			canvas.drawRect(mImageRect.left, mCutRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
			canvas.drawRect(mImageRect.left, mCutRect.top, mCutRect.left, mCutRect.bottom, mShadePaint);
			canvas.drawRect(mCutRect.right, mCutRect.top, mImageRect.right, mCutRect.bottom, mShadePaint);
			canvas.drawRect(mCutRect, mRectPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || !mShowRect) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch within CORNER of the bottom-right corner starts a resize. This test wins
				// even just outside the rectangle.
				mResizing = Math.abs(x - mCutRect.right) < CORNER && Math.abs(y - mCutRect.bottom) < CORNER;
				if (!mResizing && !mCutRect.contains(x, y)) {
					// Returning false on the down event means this view receives no further events
					// for that gesture.
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mResizing) {
					// Size is measured from the fixed top-left corner to the finger.
					resize(x - mCutRect.left, y - mCutRect.top);
				} else {
					// Moves by the change since the previous event. The last position is recorded
					// at the end of every handled event, including the down event.
					move(x - mLastX, y - mLastY);
				}
				invalidate();
				break;
		}
		mLastX = x;
		mLastY = y;
		return true;
	}

	private void move(float dx, float dy) {
		// Clamps the shift so no edge leaves the image area. With the rectangle 10 px from the
		// left edge, a drag of -25 becomes -10.
		dx = Math.max(mImageRect.left - mCutRect.left, Math.min(dx, mImageRect.right - mCutRect.right));
		dy = Math.max(mImageRect.top - mCutRect.top, Math.min(dy, mImageRect.bottom - mCutRect.bottom));
		mCutRect.offset(dx, dy);
	}

	private void resize(float w, float h) {
		// Each side is capped at what fits right of and below the top-left corner, but never goes
		// under MIN_SIZE.
		w = Math.max(MIN_SIZE, Math.min(w, mImageRect.right - mCutRect.left));
		h = Math.max(MIN_SIZE, Math.min(h, mImageRect.bottom - mCutRect.top));
		// With a ratio set, the shorter side relative to the ratio decides, so the result stays
		// within the clamped box.
		if (mScale > 0) {
			if (w / h > mScale) {
				w = h * mScale;
			} else {
				h = w / mScale;
			}
		}
		mCutRect.right = mCutRect.left + w;
		mCutRect.bottom = mCutRect.top + h;
	}
}
