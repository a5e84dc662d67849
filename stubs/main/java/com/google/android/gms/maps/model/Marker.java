// Stand-in for Google Maps (play-services-maps, not served): a marker kept by the map.
// The obfuscated members are the names the app calls: o() shows and e() hides the info window,
// d() is the title and b() the snippet.
package com.google.android.gms.maps.model;

public final class Marker {
    private static int count;

    public final Shapes map;
    /** "m0", "m1", ... as the real library names its markers. */
    public final String id = "m" + count++;
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;
    public float rotation;
    public float zIndex;
    public float anchorU, anchorV;
    public boolean draggable;
    public boolean visible = true;
    public boolean infoWindowShown;
    public Object tag;

    public Marker(Shapes map, MarkerOptions o) {
        this.map = map;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icon = o.icon != null ? o.icon : BitmapDescriptorFactory.defaultMarker();
        rotation = o.rotation;
        zIndex = o.zIndex;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        draggable = o.draggable;
    }

    public String getId() { return id; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; map.changed(); }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng v) { position = v; map.changed(); }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String v) { snippet = v; }
    public void setIcon(BitmapDescriptor v) { icon = v; map.changed(); }
    public void setRotation(float v) { rotation = v; map.changed(); }
    public void setZIndex(float v) { zIndex = v; map.changed(); }
    public void setVisible(boolean v) { visible = v; map.changed(); }
    public boolean isVisible() { return visible; }
    public Object getTag() { return tag; }
    public void setTag(Object v) { tag = v; }
    public boolean isDraggable() { return draggable; }

    public void remove() {
        infoWindowShown = false;
        map.remove(this);
    }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    /** Only a marker with a title has an info window. */
    public void showInfoWindow() {
        infoWindowShown = title != null;
        map.changed();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.changed();
    }

    public void o() { showInfoWindow(); }
    public void e() { hideInfoWindow(); }
    public String d() { return getTitle(); }
    public String b() { return getSnippet(); }
}
