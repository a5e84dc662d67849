// Stand-in for Google Play services' fused location client (not served): while a callback is
// registered, it hands the device's last known location, as Android's LocationManager has it, to
// the callback on the given looper, then again every interval of the request.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class FusedLocationProviderClient {
    public final Context context;
    final Set<LocationCallback> callbacks = new HashSet<>();

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        Handler handler = new Handler(looper);
        handler.post(() -> deliver(request, callback, handler));
    }

    public void removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
    }

    void deliver(LocationRequest request, LocationCallback callback, Handler handler) {
        if (!callbacks.contains(callback)) return;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best != null) callback.onLocationResult(new LocationResult(best));
        handler.postDelayed(() -> deliver(request, callback, handler), request.interval);
    }
}
