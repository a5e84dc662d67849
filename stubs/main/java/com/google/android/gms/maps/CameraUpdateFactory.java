// Stand-in for Google Maps (play-services-maps, not served): the camera moves the app makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return from -> new CameraPosition(target, zoom);
    }

    public static CameraUpdate zoomIn() {
        return from -> new CameraPosition(from.target, from.zoom + 1);
    }

    public static CameraUpdate zoomOut() {
        return from -> new CameraPosition(from.target, from.zoom - 1);
    }
}
