// Stand-in for the app store's billing service (not to be had here). Setup always succeeds (the
// store is connected); an inventory query answers the products it is asked for, with a title and
// description made from each sku, and marks owned only what a test marked with setOwnedForTest;
// every purchase is answered not paid. Answers arrive on the main thread, as the store's do.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BillingHelper {
    private static final Set<String> ownedForTest = new HashSet<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private boolean disposed = false;
    private boolean asyncInProgress = false;

    /** For tests only: makes the store report the product as owned. */
    public static void setOwnedForTest(String sku) {
        synchronized (ownedForTest) {
            ownedForTest.add(sku);
        }
    }

    /** For tests only: the store reports no product as owned again. */
    public static void clearOwnedForTest() {
        synchronized (ownedForTest) {
            ownedForTest.clear();
        }
    }

    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(final SetupListener listener) {
        checkNotDisposed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                listener.onSetupFinished(true);
            }
        });
    }

    /** Ends the pending asynchronous operation, so another may start. */
    public void endAsync() {
        asyncInProgress = false;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final List<String> subs,
                                    final InventoryListener listener) {
        checkSetupDone();
        startAsync();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                addProducts(inventory, querySkuDetails, skus);
                addProducts(inventory, querySkuDetails, subs);
                asyncInProgress = false;
                listener.onQueryInventoryFinished(true, inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final PurchaseListener listener) {
        checkSetupDone();
        startAsync();
        handler.post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                listener.onPurchaseFinished(false, sku);
            }
        });
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
        setupDone = false;
        disposed = true;
        asyncInProgress = false;
    }

    private void addProducts(Inventory inventory, boolean querySkuDetails, List<String> skus) {
        if (skus == null) {
            return;
        }
        for (String sku : skus) {
            if (querySkuDetails) {
                String title = sku.replace('_', ' ').replace('.', ' ').trim();
                if (title.length() > 0) {
                    title = title.substring(0, 1).toUpperCase(Locale.ROOT) + title.substring(1);
                }
                inventory.addSkuDetails(new SkuDetails(sku, title, title + " (" + sku + ")"));
            }
            synchronized (ownedForTest) {
                if (ownedForTest.contains(sku)) {
                    inventory.addPurchase(sku);
                }
            }
        }
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("Billing helper was disposed of.");
        }
    }

    private void checkSetupDone() {
        checkNotDisposed();
        if (!setupDone) {
            throw new IllegalStateException("Billing helper is not set up.");
        }
    }

    private void startAsync() {
        if (asyncInProgress) {
            throw new IllegalStateException("Another billing operation is in progress.");
        }
        asyncInProgress = true;
    }
}
