// Stand-in for Google Maps (play-services-maps, not served): a new tile overlay.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    public TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider v) { tileProvider = v; return this; }
}
