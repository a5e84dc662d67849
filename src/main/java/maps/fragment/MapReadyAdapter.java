/*
 * Receives the remote map-ready notification and gives the caller's MapReadyCallback a
 * StreetViewCallbacks built around the remote MapDelegate; the fragment delegate passed to the
 * constructor is not kept.
 */
package maps.fragment;

import mapsinternal.MapDelegate;
import mapsinternal.MapReadyCallbackBase;

public final class MapReadyAdapter extends MapReadyCallbackBase {
    public final MapReadyCallback listener;

    public MapReadyAdapter(MapFragmentDelegate fragmentDelegate, MapReadyCallback listener) {
        this.listener = listener;
    }

    @Override // mapsinternal.MapReadyCallbackBase
    public final void onPanoramaChange(MapDelegate callback) {
        listener.onReady(new StreetViewCallbacks(callback));
    }
}
