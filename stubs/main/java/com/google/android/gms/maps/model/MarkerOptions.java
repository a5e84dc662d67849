// Stand-in for Google Maps (play-services-maps, not served): how a new marker looks.
package com.google.android.gms.maps.model;

/**
 * Builder whose setters fill public fields that Marker copies; the anchor starts at (0.5, 1.0),
 * the bottom centre of the icon.
 */
public final class MarkerOptions {
    public LatLng position;
    public String title;
    public String snippet;
    public boolean draggable;
    public float anchorU = 0.5F, anchorV = 1.0F;
    public float rotation;
    public float zIndex;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng v) { position = v; return this; }
    public MarkerOptions title(String v) { title = v; return this; }
    public MarkerOptions snippet(String v) { snippet = v; return this; }
    public MarkerOptions draggable(boolean v) { draggable = v; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions rotation(float v) { rotation = v; return this; }
    public MarkerOptions zIndex(float v) { zIndex = v; return this; }
    public MarkerOptions icon(BitmapDescriptor v) { icon = v; return this; }
}
