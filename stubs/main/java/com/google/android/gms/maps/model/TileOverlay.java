// Stand-in for Google Maps (play-services-maps, not served): a tile overlay kept by the map.
// Tiles are not fetched: the stand-in draws no map imagery.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    public final Shapes map;
    public final TileProvider tileProvider;
    public boolean visible = true;
    public float zIndex;

    public TileOverlay(Shapes map, TileOverlayOptions o) {
        this.map = map;
        tileProvider = o.tileProvider;
    }

    public void setVisible(boolean v) { visible = v; map.changed(); }
    public boolean isVisible() { return visible; }
    public void setZIndex(float v) { zIndex = v; }
    public float getZIndex() { return zIndex; }
    public void remove() { map.remove(this); }
}
