/*
 * Shows route guide points as map markers, each drawn from a pair of images chosen by the point's
 * guide kind. The single instance comes from a lazily built holder class. The array method clears
 * the overlay, packs each point into a Bundle and passes it to the Bundle method. That method
 * renders an inflated layout to a bitmap and adds a marker at the point's position.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.walknavi.f.a.c;
import com.fentetro.FentetroTeacherClient.R;

/**
 * 该覆盖物主要用于展示导航路线上的特殊点（导航拐点等）
 */
public class a extends ItemizedOverlay {
    private View b;
    private ImageView c_3;
    private ImageView d;
    private Context e;

    public static a b() {
        return a_2.a;
    }

    /**
     * Private so that the holder's instance is the only one. The overlay superclass receives a
     * null default marker and the value read from b_2.a().B().a().
     */
    private a() {
        super(null, b_2.a().B().a());
    }

    /**
     * x holds longitudes and y latitudes, read by index, so y and type must be at least as long as
     * x. One Bundle is reused, so each pass overwrites the previous keys before that point's
     * marker is built.
     */
    public void a(Context context, int[] x, int[] y, int[] type) {
        this.e = context;
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            // Kinds at or beyond the enum's size are skipped. With 10 kinds, type 10 adds no
            // marker, while type 3 uses the fourth kind's image pair.
            if (type[i] < RouteGuideKind.values().length) {
                int[] resId = c.a(RouteGuideKind.values()[type[i]]);
                bundle.putInt("upResId", resId[0]);
                bundle.putInt("downResId", resId[1]);
                a(context, bundle);
            }
        }
    }

    public void a(Context context, Bundle bundle) {
        double lng = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        GeoPoint point = new GeoPoint(lat, lng);
        LatLng latLng = new LatLng(lat, lng);

        MarkerOptions markerOptions = new MarkerOptions();
        // A null result means rendering failed, and that point is left off the map instead of
        // getting an empty marker.
        BitmapDescriptor bitmapDescriptor = a(context, upResId, downResId);
        if (bitmapDescriptor != null) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // The context must be an Activity; any other type throws inside the try, and the
            // method then returns null.
            b = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_apply_voucher_state, null);
            c_3 = (ImageView) b.findViewById(2131165302);
            c_3.setImageResource(upResId);
            d = (ImageView) b.findViewById(2131165303);
            d.setImageResource(downResId);
            b.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED on both axes lets the layout take its natural size. The
            // next layout call then uses that size as its bounds, so the drawing cache is built at
            // that size.
            b.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b.layout(0, 0, b.getMeasuredWidth(),b.getMeasuredHeight());
            b.buildDrawingCache();
            Bitmap bmp = b.getDrawingCache();
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);

        } catch (Exception e) {

        }
        return bitmapDescriptor;
    }

    /**
     * Holder class whose static field is initialised once, when b() first touches it, giving a
     * single lazily created overlay.
     */
    private static class a_2 {
        static final a a = new a();
    }
}
