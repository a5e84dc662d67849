// Stand-in for Google Analytics v4's Tracker (play-services-analytics, not served): sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
    public final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean on) { }
    public void enableAdvertisingIdCollection(boolean on) { }
    public void enableAutoActivityTracking(boolean on) { }
}
