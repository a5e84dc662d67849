/*
 * Adapts platform android.app.Fragment lifecycle calls to a remote Street View fragment delegate,
 * turning each RemoteException into a RuntimeRemoteException. Methods taking a Bundle give the
 * remote side a fresh copy and copy its contents back into the caller's bundle.
 * onSaveInstanceState adds the fragment's StreetViewPanoramaOptions argument to the saved state,
 * and getStreetViewAsync wraps the caller's callback in a StreetViewReadyAdapter.
 */
package maps.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import common.Checks;
import dynamic.FragmentLifecycleDelegate;
import dynamic.ObjectWrapping;
import dynamic.WrappedObject;
import mapsinternal.BundleHelper;
import mapsinternal.RemoteStreetViewFragmentDelegate;

public final class StreetViewFragmentDelegate implements FragmentLifecycleDelegate {
    /**
     * Host fragment, read only for its arguments in onSaveInstanceState.
     */
    public final Fragment fragment;
    public final RemoteStreetViewFragmentDelegate delegate;

    public StreetViewFragmentDelegate(Fragment fragment, RemoteStreetViewFragmentDelegate iStreetViewPanoramaFragmentDelegate) {
        // Both references pass through Checks.checkNotNull here, and no later method checks them
        // again.
        this.delegate = (RemoteStreetViewFragmentDelegate) Checks.checkNotNull(iStreetViewPanoramaFragmentDelegate);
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

    public final void getStreetViewAsync(StreetViewReadyCallback streetViewReadyCallback) {
        try {
            // The remote side receives a StreetViewReadyAdapter around the given callback rather
            // than the callback itself.
            this.delegate.getStreetViewAsync(new StreetViewReadyAdapter(this, streetViewReadyCallback));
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
            Bundle arguments = this.fragment.getArguments();
            // When the fragment arguments hold StreetViewPanoramaOptions, that parcelable goes
            // into the outgoing state under the same key; null arguments or a missing key leave it
            // out.
            if (arguments != null && arguments.containsKey("StreetViewPanoramaOptions")) {
                BundleHelper.putParcelable(bundle2, "StreetViewPanoramaOptions", arguments.getParcelable("StreetViewPanoramaOptions"));
            }
            this.delegate.onSaveInstanceState(bundle2);
            BundleHelper.copy(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override // dynamic.FragmentLifecycleDelegate
    public final void onInflate(Activity activity, Bundle bundle, Bundle bundle2) {
        try {
            Bundle bundle3 = new Bundle();
            BundleHelper.copy(bundle2, bundle3);
            // The first bundle is never read here and null is passed in the options position; only
            // the second bundle is copied across and back.
            this.delegate.onInflate(ObjectWrapping.wrap(activity), null, bundle3);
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
            // No StrictMode policy change surrounds this remote call, unlike the map delegate's
            // onCreateView; the wrapped result is unwrapped to a View below.
            WrappedObject wrappedView = this.delegate.onCreateView(ObjectWrapping.wrap(layoutInflater), ObjectWrapping.wrap(viewGroup), bundle2);
            BundleHelper.copy(bundle2, bundle);
            return (View) ObjectWrapping.unwrap(wrappedView);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
