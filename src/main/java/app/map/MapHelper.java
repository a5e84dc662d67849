package app.map;

import co.telmero.App;

import app.ui.AdController;

/**
 * App-wide map helper created once by App.
 */
public class MapHelper {
    public MapHelper(App app) {
    }

    /**
     * Called when the app comes to the foreground; the pop ad shows if one is loaded by now.
     */
    public void showForegroundAd() {
        AdController.tryShowInterstitial();
    }
}
