// Stand-in for Google Maps (play-services-maps, not served): a camera move, applied to a position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition from);
}
