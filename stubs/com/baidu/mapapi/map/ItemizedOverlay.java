// Stand-in for the Baidu map SDK's ItemizedOverlay: a group of markers put on a MapView's map
// together (kept only in the group while there is no map view).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    private final MapView mapView;
    private final List<MarkerOptions> items = new ArrayList<MarkerOptions>();
    private final List<Overlay> placed = new ArrayList<Overlay>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(MarkerOptions item) {
        items.add(item);
        if (mapView != null) {
            placed.add(mapView.getMap().addOverlay(item));
        }
    }

    public void removeAll() {
        for (Overlay overlay : placed) {
            overlay.remove();
        }
        placed.clear();
        items.clear();
    }
}
