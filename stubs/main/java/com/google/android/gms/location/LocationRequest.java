// Stand-in for Google Play services location (not served): how often updates are wanted. The
// builder's obfuscated d() sets the fastest interval and e() the priority.
package com.google.android.gms.location;

public final class LocationRequest {
    public final long interval, minInterval;
    public final int priority;

    LocationRequest(long interval, long minInterval, int priority) {
        this.interval = interval;
        this.minInterval = minInterval;
        this.priority = priority;
    }

    public static final class Builder {
        long interval, minInterval;
        int priority = 102;

        public Builder(long interval) {
            this.interval = this.minInterval = interval;
        }

        public Builder d(long v) { minInterval = v; return this; }
        public Builder e(int v) { priority = v; return this; }
        public LocationRequest build() { return new LocationRequest(interval, minInterval, priority); }
    }
}
