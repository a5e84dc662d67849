/*
 * Subclasses StreetViewReadyCallbackBase to receive the remote panorama-ready notification; its
 * constructor keeps neither argument, and onPanoramaReady constructs a PanoramaCallbackWrapper
 * around the incoming delegate.
 */
package maps.fragment;

import mapsinternal.StreetViewPanoramaDelegate;
import mapsinternal.StreetViewReadyCallbackBase;

public final class StreetViewReadyAdapter extends StreetViewReadyCallbackBase {
    public StreetViewReadyAdapter(StreetViewFragmentDelegate fragmentDelegate, StreetViewReadyCallback listener) {
    }

    @Override // mapsinternal.StreetViewReadyCallbackBase
    public final void onPanoramaReady(StreetViewPanoramaDelegate iStreetViewPanoramaDelegate) {
        new PanoramaCallbackWrapper(iStreetViewPanoramaDelegate);
        throw null;
    }
}
