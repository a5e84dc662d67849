package co.telmero.manager;

/**
 * Whether ads run (AppSettings.applyPurchases turns them off once ads are removed) and how often
 * an interstitial may be shown.
 */
public class AdConfig {
    public static boolean enabled = true;

    /** An interstitial is shown at most once in this many milliseconds. */
    private static final long INTERSTITIAL_INTERVAL = 3 * 60 * 1000;

    private static AdConfig instance;

    private long lastInterstitial = 0;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * True when ads run and no interstitial was allowed in the last interval; a true answer starts
     * a new interval.
     */
    public synchronized boolean shouldShowInterstitial() {
        long now = System.currentTimeMillis();
        if (!enabled || (lastInterstitial != 0 && now - lastInterstitial < INTERSTITIAL_INTERVAL)) {
            return false;
        }
        lastInterstitial = now;
        return true;
    }
}
