/*
 * Shows waypoint markers on the map, each a rendered layout whose text is either the waypoint's
 * number or a fixed character. One instance exists, made by a nested holder class. The array
 * method clears existing markers and feeds every point through a shared Bundle to the Bundle
 * method. That method logs the point, renders the icon and adds a marker only when rendering
 * works.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.fentetro.FentetroTeacherClient.R;

/**
 * 该覆盖物主要用于展示途经地点图标（带有编号的图标）
 */
public class b extends ItemizedOverlay {
    private View b_3;
    private TextView c;
    private ImageView d;
    private Context e;

    public static b b() {
        return b.a.a;
    }

    /**
     * Private constructor keeps the holder's instance the only one. The superclass gets no default
     * marker plus the value from b_2.a().B().a().
     */
    private b() {
        super(null, b_2.a().B().a());
    }

    /**
     * x are longitudes, y latitudes and seraize the label numbers, all read at the same index, so
     * y and seraize must be at least as long as x. Unlike the guide overlay, no point is filtered
     * out here.
     */
    public void a(Context context, int[] x, int[] y, int[] seraize) {
        this.e = context;
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            bundle.putInt("index", seraize[i]);
            a(context, bundle);
        }
    }

    private void a(Context context, Bundle bundle) {
        double lng = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + lng + "lat:" + lat + "index:" + index);
        GeoPoint point = new GeoPoint(lat, lng);
        LatLng latLng = new LatLng(lat, lng);

        MarkerOptions markerOptions = new MarkerOptions();
        // Rendering failure yields null, and the point is then skipped without a marker.
        BitmapDescriptor bitmapDescriptor = a(context, index);
        if (bitmapDescriptor != null) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor a(Context context, int index) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // Casting the context to Activity can fail; the exception is swallowed and null is
            // returned.
            b_3 = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_apply_publist_upload, null);
            c = (TextView) b_3.findViewById(2131165301);
            d = (ImageView) b_3.findViewById(2131165300);
            // Only when a_2.a().c() returns 2 is the number shown, so index 3 gives "3". In every
            // other case the label is the fixed character.
            if (a_2.a().c() == 2) {
                c.setText("" + index);
            } else {
                c.setText("途");
            }
            b_3.setDrawingCacheEnabled(true);
            // A natural-size measure followed by layout is needed before the drawing cache holds
            // anything to turn into a bitmap.
            b_3.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b_3.layout(0, 0, b_3.getMeasuredWidth(),
                    b_3.getMeasuredHeight());
            b_3.buildDrawingCache();
            Bitmap bmp = b_3.getDrawingCache();
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);

        } catch (Exception e) {

        }
        return bitmapDescriptor;
    }

    /**
     * Holder whose static field is built on the first call to b(), so the overlay is created
     * lazily and once.
     */
    private static class a {
        static final b a = new b();
    }
}
