/*
 * Adapts AndroidX fragment lifecycle calls to a remote map fragment delegate. Each method forwards
 * to the remote object and turns a RemoteException into the unchecked RuntimeRemoteException.
 * Methods taking a Bundle hand the remote side a fresh Bundle filled from the caller's and copy
 * its contents back afterwards. getMapAsync wraps the callback in a MapReadyAdapter, and
 * onSaveInstanceState adds the fragment's MapOptions argument to the saved state.
 */
package maps.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import common.Checks;
import dynamic.FragmentLifecycleDelegate;
import dynamic.ObjectWrapping;
import dynamic.WrappedObject;
import mapsinternal.BundleHelper;
import mapsinternal.RemoteMapFragmentDelegate;

public final class MapFragmentDelegate implements FragmentLifecycleDelegate {
    /**
     * Host fragment, read only for its arguments in onSaveInstanceState.
     */
    public final Fragment fragment;
    public final RemoteMapFragmentDelegate delegate;

    public MapFragmentDelegate(Fragment fragment, RemoteMapFragmentDelegate iMapFragmentDelegate) {
        // Both references pass through Checks.checkNotNull here, and no later method checks them
        // again.
        this.delegate = (RemoteMapFragmentDelegate) Checks.checkNotNull(iMapFragmentDelegate);
        this.fragment = (Fragment) Checks.checkNotNull(fragment);
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onStart() {
        try {
            this.delegate.onStart();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void getMapAsync(MapReadyCallback mapReadyCallback) {
        try {
            // The remote side gets a MapReadyAdapter, which later gives the caller a
            // StreetViewCallbacks built around the remote map.
            this.delegate.getMapAsync(new MapReadyAdapter(this, mapReadyCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onStop() {
        try {
            this.delegate.onStop();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onDetach() {
        try {
            this.delegate.onDetach();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onDestroy() {
        try {
            this.delegate.onDestroy();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onLowMemory() {
        try {
            this.delegate.onLowMemory();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onPause() {
        try {
            this.delegate.onPause();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onResume() {
        try {
            this.delegate.onResume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onCreate(Bundle bundle) {
        try {
            // Copy in, call, copy back: the remote call works on its own Bundle, and the second
            // copy brings its contents back into the caller's bundle.
            Bundle bundle2 = new Bundle();
            BundleHelper.copy(bundle, bundle2);
            this.delegate.onCreate(bundle2);
            BundleHelper.copy(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onSaveInstanceState(Bundle bundle) {
        try {
            Bundle bundle2 = new Bundle();
            BundleHelper.copy(bundle, bundle2);
            // Options stored under "MapOptions" in the fragment arguments are added
            // to the saved state under the same key.
            Bundle arguments = this.fragment.getArguments();
            if (arguments != null && arguments.containsKey("MapOptions")) {
                // Arguments that are null or lack the key leave the outgoing state with only the
                // caller's entries and what the remote delegate writes.
                BundleHelper.putParcelable(bundle2, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            this.delegate.onSaveInstanceState(bundle2);
            BundleHelper.copy(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onInflate(Activity activity, Bundle bundle, Bundle bundle2) {
        // The first bundle must be non-null, since it is read before the try; a missing MapOptions
        // key gives null options.
        GoogleMapOptions googleMapOptions = (GoogleMapOptions) bundle.getParcelable("MapOptions");
        try {
            Bundle bundle3 = new Bundle();
            // Only the second bundle goes through copy-in and copy-back; the options travel as a
            // separate argument.
            BundleHelper.copy(bundle2, bundle3);
            this.delegate.onInflate(ObjectWrapping.wrap(activity), googleMapOptions, bundle3);
            BundleHelper.copy(bundle3, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            Bundle bundle2 = new Bundle();
            BundleHelper.copy(bundle, bundle2);
            // StrictMode checks are lifted while the remote view is created, then restored.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                WrappedObject wrappedView = this.delegate.onCreateView(ObjectWrapping.wrap(layoutInflater), ObjectWrapping.wrap(viewGroup), bundle2);
                // The saved policy is restored on the success path before returning and in the
                // catch before rethrowing, so the relaxed policy ends with this call either way.
                StrictMode.setThreadPolicy(threadPolicy);
                BundleHelper.copy(bundle2, bundle);
                // The remote view comes back wrapped and is unwrapped to a View here.
                return (View) ObjectWrapping.unwrap(wrappedView);
            } catch (Throwable th) {
                StrictMode.setThreadPolicy(threadPolicy);
                throw th;
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
