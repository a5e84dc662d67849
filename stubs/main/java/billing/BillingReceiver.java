// Stand-in for the app store's billing service (not to be had here): receives the store's
// "purchases updated" broadcast and passes it to its listener.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BillingReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    private final BillingListener listener;

    public BillingReceiver(BillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onBillingNotification();
    }
}
