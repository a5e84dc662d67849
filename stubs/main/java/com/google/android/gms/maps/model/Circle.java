// Stand-in for Google Maps (play-services-maps, not served): a circle kept by the map.
package com.google.android.gms.maps.model;

public final class Circle {
    public final Shapes map;
    public final CircleOptions options;

    public Circle(Shapes map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getCenter() { return options.center; }
    public double getRadius() { return options.radius; }
    public void remove() { map.remove(this); }
}
