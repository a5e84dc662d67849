// Stand-in for Google's User Messaging Platform (consent; not served): no form is needed, so b()
// (load and show the form if required) reports no error at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }

    private static final ConsentInformation info = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) { return info; }

    public static void b(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
