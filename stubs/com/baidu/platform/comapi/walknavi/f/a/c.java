// Stand-in for the Baidu navigation SDK's table of turn icons per RouteGuideKind.
package com.baidu.platform.comapi.walknavi.f.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

public class c {
    // {upResId, downResId}. The SDK's turn icons are not part of this app, so every kind has
    // none (0 leaves the ImageView empty).
    public static int[] a(RouteGuideKind kind) {
        return new int[]{0, 0};
    }
}
