/*
 * Reports ad clicks either through a click sender or by pinging configured tracking URLs with the
 * destination URL substituted into them.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import adutil.AdUtil;

import com.google.android.gms.internal.ads.cc0;
import com.google.android.gms.internal.ads.r80;

import java.util.Iterator;

final public class ClickTracker {

    public final Context context;
    public final cc0 clickSender;
    public final r80 config;
    /**
     * Set by markReady; once it is true, isTrackingDisabled reports true.
     */
    public boolean ready;

    public ClickTracker(Context ctx, cc0 clickSender, r80 config) {
        this.context = ctx;
        this.clickSender = clickSender;
        this.config = config;
    }

    public final void markReady() {
        ready = true;
    }

    public final boolean isEnabled() {
        // True when the sender's a().r is set or config.m is set, so a null sender still allows
        // tracking through the config.
        return (clickSender != null && clickSender.a().r) || config.m;
    }

    public final boolean isTrackingDisabled() {
        return !isEnabled() || ready;
    }

    public final void trackClick(String clickUrl) {
        if (!isEnabled()) {
            return;
        }
        String url = clickUrl != null ? clickUrl : "";
        // When a sender exists it handles the click alone, and the config URLs are not pinged.
        if (clickSender != null) {
            clickSender.b(url, null, 3);
            return;
        }
        if (!config.m || config.n == null) {
            return;
        }
        Iterator it = config.n.iterator();
        while (it.hasNext()) {
            String clickTrackingUrl = (String) it.next();
            if (!TextUtils.isEmpty(clickTrackingUrl)) {

                String encodedUrl = Uri.encode(url);

                // For a template ending in u={NAVIGATION_URL} and a click URL "a b", the pinged
                // URL ends in u=a%20b.
                String clickEndpoint = clickTrackingUrl.replace("{NAVIGATION_URL}", encodedUrl);
                AdServices.getAdUtil();
                AdUtil.pingUrl(context, "", clickEndpoint);
            }
        }
    }
}
