package co.telmero;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/** The banner takes its place once an ad has loaded and gives it up when none can be had. */
class BannerAdListener extends AdListener {
    private final MainActivity activity;

    BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.bannerAd != null) {
            activity.bannerAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (activity.bannerAd != null) {
            activity.bannerAd.setVisibility(View.GONE);
        }
    }
}
