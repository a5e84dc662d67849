package co.telmero;

import com.google.android.gms.ads.AdListener;

/** When the interstitial is closed the next one is loaded, so it is ready for the next exit. */
class InterstitialListener extends AdListener {
    private final MainActivity activity;

    InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitial();
    }
}
