/*
 * Defers creating the remote map fragment delegate until both a host activity and a creation
 * listener have been supplied, in either order. setActivity and getMapAsync each store their piece
 * and then call initializeDelegate, which returns early until both are present and no delegate
 * exists yet. Map-ready callbacks queued before that point wait in pendingCallbacks and are
 * replayed against the new delegate once the listener has received it.
 */
package maps.fragment;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

import dynamic.DeferredLifecycle;
import dynamic.DelegateCreatedListener;
import dynamic.ObjectWrapping;
import mapsinternal.CreatorLoader;
import mapsinternal.RemoteMapFragmentDelegate;

public final class LazyMapFragmentDelegate extends DeferredLifecycle {
    public final Fragment fragment;
    public DelegateCreatedListener callback;
    /**
     * Raw list holding MapReadyCallback objects that arrived before a delegate existed; the cast
     * in the replay loop relies on only those being added.
     */
    public final List pendingCallbacks = new ArrayList();
    public Activity activity;

    public LazyMapFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public static void setActivity(LazyMapFragmentDelegate lazyMapFragmentDelegate, Activity activity) {
        lazyMapFragmentDelegate.activity = activity;
        lazyMapFragmentDelegate.initializeDelegate();
    }

    @Override // dynamic.DeferredLifecycle
    public final void getMapAsync(DelegateCreatedListener iOnMapReadyCallback) {
        this.callback = iOnMapReadyCallback;
        initializeDelegate();
    }

    // Callbacks arriving before the delegate exists are kept until it is created.
    public final void queueMapCallback(MapReadyCallback mapReadyCallback) {
        if (getDelegate() != null) {
            ((MapFragmentDelegate) getDelegate()).getMapAsync(mapReadyCallback);
        } else {
            this.pendingCallbacks.add(mapReadyCallback);
        }
    }

    public final void initializeDelegate() {
        // Whichever of setActivity or getMapAsync arrives second triggers creation, and any call
        // after a delegate exists returns here without building another.
        if (this.activity == null || this.callback == null || getDelegate() != null) {
            return;
        }
        try {
            MapsInitializer.initialize(this.activity);
            // The activity is wrapped for the remote side; a null result leaves the listener
            // uncalled and the queue intact.
            RemoteMapFragmentDelegate remoteDelegate = CreatorLoader.getCreator(this.activity, null).newMapFragmentDelegate(ObjectWrapping.wrap(this.activity));
            if (remoteDelegate != null) {
                this.callback.onDelegateCreated(new MapFragmentDelegate(this.fragment, remoteDelegate));
                // The loop reads getDelegate(), so it relies on the listener having stored the
                // delegate just passed to it.
                for (MapReadyCallback mapReadyCallback : (List<MapReadyCallback>) this.pendingCallbacks) {
                    ((MapFragmentDelegate) getDelegate()).getMapAsync(mapReadyCallback);
                }
                this.pendingCallbacks.clear();
            }
        } catch (RemoteException e) {
            // RemoteException is rethrown unchecked, while GooglePlayServicesNotAvailableException
            // is caught with no action, so the delegate stays unset and a later call passes the
            // guard again.
            throw new RuntimeRemoteException(e);
        } catch (GooglePlayServicesNotAvailableException unused) {
        }
    }
}
