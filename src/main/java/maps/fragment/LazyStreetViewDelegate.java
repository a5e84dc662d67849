/*
 * Holds back creation of the remote Street View fragment delegate until a host activity and a
 * creation listener are both supplied. setActivity and getMapAsync store their part and call
 * tryInitialize, which builds a StreetViewFragmentDelegate from the creator, hands it to the
 * listener, then walks pendingCallbacks and clears it.
 */
package maps.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

import dynamic.DeferredLifecycle;
import dynamic.DelegateCreatedListener;
import dynamic.ObjectWrapping;
import mapsinternal.CreatorLoader;

public final class LazyStreetViewDelegate extends DeferredLifecycle {
    public Activity activity;
    public final Fragment fragment;
    /**
     * Raw list of queued entries, walked once right after the delegate is handed to the listener
     * and then emptied.
     */
    public final List pendingCallbacks = new ArrayList();
    public DelegateCreatedListener callback;

    public LazyStreetViewDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public static void setActivity(LazyStreetViewDelegate lazyStreetViewDelegate, Activity activity) {
        lazyStreetViewDelegate.activity = activity;
        lazyStreetViewDelegate.tryInitialize();
    }

    @Override // dynamic.DeferredLifecycle
    public final void getMapAsync(DelegateCreatedListener iOnStreetViewPanoramaReadyCallback) {
        this.callback = iOnStreetViewPanoramaReadyCallback;
        tryInitialize();
    }

    public final void tryInitialize() {
        // Creates the delegate only once an activity and a listener are set and none exists yet.
        if (this.activity == null || this.callback == null || getDelegate() != null) {
            return;
        }
        try {
            MapsInitializer.initialize(this.activity);
            // The remote result goes straight into the StreetViewFragmentDelegate constructor,
            // whose checkNotNull call receives it.
            this.callback.onDelegateCreated(new StreetViewFragmentDelegate(this.fragment, CreatorLoader.getCreator(this.activity, null).newStreetViewFragmentDelegate(ObjectWrapping.wrap(this.activity))));
            // Each entry is passed to b_2.a, and the delegate is read back through getDelegate(),
            // relying on the listener having stored it.
            for (Object obj : this.pendingCallbacks) {
                android.support.v4.media.session.b_2.a(obj);
                ((StreetViewFragmentDelegate) getDelegate()).getStreetViewAsync(null);
            }
            this.pendingCallbacks.clear();
        } catch (RemoteException e) {
            // RemoteException becomes unchecked; GooglePlayServicesNotAvailableException is caught
            // with no action, so a later call may try again.
            throw new RuntimeRemoteException(e);
        } catch (GooglePlayServicesNotAvailableException unused) {
        }
    }
}
