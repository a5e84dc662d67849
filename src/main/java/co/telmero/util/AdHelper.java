package co.telmero.util;

import com.google.android.gms.ads.MobileAds;

/**
 * Makes sure the Mobile Ads SDK is initialised before a screen builds an ad.
 */
public class AdHelper {
    public static void prepare() {
        // Initialising again does nothing.
        MobileAds.a(AppContext.instance);
    }
}
