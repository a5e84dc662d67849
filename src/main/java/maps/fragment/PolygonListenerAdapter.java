/*
 * Forwards the single remote polygon event to a StreetViewCallbacks.PolygonListener, wrapping the
 * received MarkerDelegate in a new MapMarker on every call; the StreetViewCallbacks argument is
 * not stored.
 */
package maps.fragment;

import mapmodel.MapMarker;
import mapsinternal.PolygonListenerBase;
import modelinternal.MarkerDelegate;

public final class PolygonListenerAdapter extends PolygonListenerBase {
    public final StreetViewCallbacks.PolygonListener listener;

    public PolygonListenerAdapter(StreetViewCallbacks streetViewCallbacks, StreetViewCallbacks.PolygonListener polygonListener) {
        this.listener = polygonListener;
    }

    @Override // mapsinternal.PolygonListenerBase
    public final void onEvent(MarkerDelegate callback) {
        this.listener.onEvent(new MapMarker(callback));
    }
}
