package co.telmero;

import android.util.Log;

import billing.Inventory;
import billing.InventoryListener;

import co.telmero.manager.AppSettings;

/**
 * The store's answer to an inventory query: the purchases and products are stored, the ads follow
 * them, and an open product screen is refilled.
 */
class MainInventoryListener implements InventoryListener {
    private final MainActivity activity;

    MainInventoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(boolean ok, Inventory inventory) {
        Log.d("FindShipMainActivity", "IAP Query inventory finished: " + ok);

        if (!ok || activity.billingHelper == null) {
            return;
        }

        AppSettings.getInstance().updateProducts(inventory);
        activity.applyAdSettings();

        if (ProductActivity.instance != null) {
            ProductActivity.instance.loadProducts();
        }
    }
}
