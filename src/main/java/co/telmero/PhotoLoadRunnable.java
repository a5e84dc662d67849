package co.telmero;

import co.telmero.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the thumbnails of the ship's photo URLs (as they were when this was made) and hands
 * the URL of each one that arrived to the photo screen's handler; failed ones are left out.
 */
class PhotoLoadRunnable implements Runnable {
    private final ShipPhotoActivity activity;
    private final List urls;

    PhotoLoadRunnable(ShipPhotoActivity activity) {
        this.activity = activity;
        this.urls = activity.photoUrls == null ? new ArrayList() : new ArrayList(activity.photoUrls);
    }

    @Override
    public void run() {
        for (Object url : urls) {
            if (ImageCache.load((String) url) != null) {
                activity.handler.obtainMessage(PhotoHandler.MSG_THUMBNAIL, url).sendToTarget();
            }
        }
    }
}
