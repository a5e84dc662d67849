package co.telmero;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * On the main thread, adds each downloaded thumbnail's URL (obj) to the photo screen's thumbnail
 * and large-photo lists and shows it in the grid. A URL already listed (a second refresh loads
 * again) is not added twice.
 */
class PhotoHandler extends Handler {
    static final int MSG_THUMBNAIL = 0;

    private final ShipPhotoActivity activity;

    PhotoHandler(ShipPhotoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_THUMBNAIL || activity.thumbnailUrls == null
                || activity.thumbnailUrls.contains(msg.obj)) {
            return;
        }
        activity.thumbnailUrls.add(msg.obj);
        activity.bigPhotoUrls.add(msg.obj);
        ((BaseAdapter) activity.photoGrid.getAdapter()).notifyDataSetChanged();
    }
}
