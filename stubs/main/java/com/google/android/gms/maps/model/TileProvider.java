// Stand-in for Google Maps (play-services-maps, not served): gives the tiles of an overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
