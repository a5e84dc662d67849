// Stand-in for Google Mobile Ads' AdListener (an ad service; not rebuilt): what a banner or an
// interstitial tells the app; every event does nothing unless the app overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
