/*
 * Clips its drawing to a circle or a rounded rectangle on every draw. It builds a path from the
 * current size and clips the canvas before the ImageView draws the image.
 */
package com.fentetro.sdk.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentetro.sdk.R;

/**
 * 圆形（默认）或圆角图片，属性 type（circle / round）与 borderRadius（圆角半径）。
 */
public class RoundImageView extends ImageView {
    /**
     * Any type value other than 0 draws the rounded rectangle.
     */
    private static final int TYPE_CIRCLE = 0;
    private int type = TYPE_CIRCLE;
    private float borderRadius;
    private final Path path = new Path();

    /**
     * Built from code, it keeps the circle type and a zero radius.
     */
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
        borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius,
                10 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Resetting stops shapes from earlier draws from adding to this one.
        path.reset();
        if (type == TYPE_CIRCLE) {
            // The circle is centred with half the shorter side as radius: a 200x100 view gets a 50
            // px circle at (100, 50), and the sides are clipped.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, Path.Direction.CW);
        }
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
