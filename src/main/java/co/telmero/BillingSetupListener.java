package co.telmero;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import billing.BillingReceiver;
import billing.SetupListener;

import co.telmero.manager.AppSettings;

/**
 * Once the store is set up, the screen listens for the store's purchase broadcasts and asks for
 * the inventory. A failed setup leaves setupDone false, so the next refreshBilling tries again.
 */
class BillingSetupListener implements SetupListener {
    private final MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(boolean ok) {
        Log.d("FindShipMainActivity", "IAP Setup finished: " + ok);

        AppSettings.getInstance().setStoreConnected(ok);

        // The helper is gone if the activity was destroyed meanwhile.
        if (!ok || activity.billingHelper == null) {
            return;
        }

        activity.setupDone = true;

        if (activity.billingReceiver == null) {
            activity.billingReceiver = new BillingReceiver(activity);
            IntentFilter filter = new IntentFilter(BillingReceiver.ACTION);
            // The store is another app, so from Android 13 the receiver is registered as exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(activity.billingReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(activity.billingReceiver, filter);
            }
        }

        activity.queryInventory();
    }
}
