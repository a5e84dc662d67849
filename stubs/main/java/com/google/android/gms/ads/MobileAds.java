// Stand-in for Google Mobile Ads (an ad service; not rebuilt): a() initialises, b() mutes.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized, muted;

    public static void a(Context context) { initialized = true; }
    public static void b(boolean mute) { muted = mute; }
}
