package co.telmero;

import com.google.android.gms.ads.AdListener;

/** Shows the fleet screen's interstitial as soon as it has loaded. */
class FleetInterstitialListener extends AdListener {
    private final FleetActivity activity;

    FleetInterstitialListener(FleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.interstitialAd.show();
    }
}
