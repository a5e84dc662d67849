// Stand-in for Google Maps (play-services-maps, not served): how a new circle looks.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    public LatLng center;
    public double radius;
    public int strokeColor = 0xff000000;
    public float strokeWidth = 10;

    public CircleOptions center(LatLng v) { center = v; return this; }
    public CircleOptions radius(double v) { radius = v; return this; }
    public CircleOptions strokeColor(int v) { strokeColor = v; return this; }
    public CircleOptions strokeWidth(float v) { strokeWidth = v; return this; }
}
