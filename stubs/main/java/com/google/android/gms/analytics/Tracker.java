// Stand-in for Google Analytics v4's Tracker (play-services-analytics, not served): keeps its
// switches and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
    public final String trackingId;
    public boolean exceptionReporting, advertisingIdCollection, autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean on) { exceptionReporting = on; }
    public void enableAdvertisingIdCollection(boolean on) { advertisingIdCollection = on; }
    public void enableAutoActivityTracking(boolean on) { autoActivityTracking = on; }
}
