// Stand-in for Google Maps (play-services-maps, not served): what a marker, line, circle or tile
// overlay tells the map that keeps it.
package com.google.android.gms.maps.model;

public interface Shapes {
    void remove(Object shape);
    void changed();
}
