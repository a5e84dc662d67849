/*
 * Forwards the single remote polyline event to a StreetViewCallbacks.PolylineListener, wrapping
 * the received MarkerDelegate in a new MapMarker on every call; the StreetViewCallbacks argument
 * is not stored.
 */
package maps.fragment;

import mapmodel.MapMarker;
import mapsinternal.PolylineListenerBase;
import modelinternal.MarkerDelegate;

public final class PolylineListenerAdapter extends PolylineListenerBase {
    public final StreetViewCallbacks.PolylineListener listener;

    public PolylineListenerAdapter(StreetViewCallbacks streetViewCallbacks, StreetViewCallbacks.PolylineListener polylineListener) {
        this.listener = polylineListener;
    }

    @Override // mapsinternal.PolylineListenerBase
    public final void onEvent(MarkerDelegate callback) {
        this.listener.onEvent(new MapMarker(callback));
    }
}
