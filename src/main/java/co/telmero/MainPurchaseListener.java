package co.telmero;

import android.util.Log;

import billing.PurchaseListener;

/** A paid purchase is read back through a fresh inventory query; an unpaid one changes nothing. */
class MainPurchaseListener implements PurchaseListener {
    private final MainActivity activity;

    MainPurchaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(boolean paid, String sku) {
        Log.d("FindShipMainActivity", "IAP Purchase finished: " + sku + " paid " + paid);

        if (paid) {
            activity.refreshBilling();
        }
    }
}
