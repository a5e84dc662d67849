/*
 * Manages a banner ad on top of the SDK activity base. refreshAd drops any existing AdController
 * and builds a new one in the adLayout view, but only when ads are enabled, the app is not the pro
 * version and that view exists. Pause, resume, configuration changes and destroy drive this
 * controller.
 */
package app.base;

import android.content.res.Configuration;
import android.view.ViewGroup;

import app.ui.AdController;
import co.telmero.FindShip2.R;

public abstract class BaseAdActivity extends BaseSdkActivity {
    public boolean adEnabled = false;
    public AdController adController;

    public final void releaseAd() {
        if (adController != null) {
            adController.release();
            adController = null;
        }
    }

    public final void refreshAd() {
        // Releasing first means a disabled or pro state leaves no controller behind, and two
        // controllers never share the layout.
        releaseAd();
        if (!adEnabled) {
            return;
        }
        if (!appState.isProVersion()) {
            ViewGroup adLayout = (ViewGroup) findViewById(R.id.adLayout);
            if (adLayout == null) {
                return;
            }
            adController = new AdController(this, adLayout);
        }
    }

    /**
     * Only stores the flag. The ad changes on the next refreshAd, such as on resume when no
     * controller exists.
     */
    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appState.isProVersion()) {
            releaseAd();
        } else {
            if (adController != null) {
                adController.resumeBanner();
            } else {
                refreshAd();
            }
        }
    }
}
