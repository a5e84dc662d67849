package co.telmero;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import co.telmero.manager.BunkerManager;

import java.util.List;

/**
 * BunkerActivity's static handler: the price history BunkerManager loads reaches the open screen's
 * chart here, on the main thread. With no screen open the answer is dropped.
 */
class BunkerHandler extends Handler {
    BunkerHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BunkerManager.MSG_BUNKERS && BunkerActivity.current != null) {
            BunkerActivity.current.setBunkers((List) msg.obj);
        }
    }
}
