// Stand-in for Google Maps (play-services-maps, not served): how a new polyline looks.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int color = 0xff000000;
    public float width = 10;

    public PolylineOptions color(int v) { color = v; return this; }
    public PolylineOptions width(float v) { width = v; return this; }
    public PolylineOptions add(LatLng p) { points.add(p); return this; }
    public PolylineOptions addAll(Iterable<LatLng> ps) { for (LatLng p : ps) points.add(p); return this; }
}
