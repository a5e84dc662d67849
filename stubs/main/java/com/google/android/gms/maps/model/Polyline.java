// Stand-in for Google Maps (play-services-maps, not served): a polyline kept by the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    public final Shapes map;
    public final List<LatLng> points;
    public final int color;
    public final float width;

    public Polyline(Shapes map, PolylineOptions o) {
        this.map = map;
        points = o.points;
        color = o.color;
        width = o.width;
    }

    public List<LatLng> getPoints() { return points; }
    public void setZIndex(float v) { }
    public void remove() { map.remove(this); }
}
