// Stand-in for Google Play services location (not served).
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    public final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() { return location; }
}
