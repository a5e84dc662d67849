/*
 * Bridges three remote marker events to a StreetViewCallbacks.MarkerListener, wrapping each
 * incoming MarkerDelegate in a new MapMarker before calling the matching listener method. Only the
 * listener is stored; the StreetViewCallbacks argument is dropped.
 */
package maps.fragment;

import mapmodel.MapMarker;
import mapsinternal.MarkerListenerBase;
import modelinternal.MarkerDelegate;

public final class MarkerListenerAdapter extends MarkerListenerBase {
    public final StreetViewCallbacks.MarkerListener listener;

    public MarkerListenerAdapter(StreetViewCallbacks panoramaDelegate, StreetViewCallbacks.MarkerListener listener) {
        this.listener = listener;
    }

    @Override // mapsinternal.MarkerListenerBase
    public final void onFirstEvent(MarkerDelegate callback) {
        // A fresh MapMarker is built per event, so two events for one marker reach the listener as
        // distinct wrapper objects.
        this.listener.onFirstEvent(new MapMarker(callback));
    }

    @Override // mapsinternal.MarkerListenerBase
    public final void onSecondEvent(MarkerDelegate callback) {
        this.listener.onSecondEvent(new MapMarker(callback));
    }

    @Override // mapsinternal.MarkerListenerBase
    public final void onThirdEvent(MarkerDelegate callback) {
        this.listener.onThirdEvent(new MapMarker(callback));
    }
}
