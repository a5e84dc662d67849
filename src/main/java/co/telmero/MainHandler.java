package co.telmero;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * MainActivity.handler: messages other screens post to the main screen. 1001 (ProductActivity,
 * while the store is not connected) asks it to set up billing again or re-query the inventory.
 */
class MainHandler extends Handler {

    MainHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.instance == null) {
            return;
        }

        if (msg.what == 1001) {
            MainActivity.instance.refreshBilling();
        }
    }
}
