package co.telmero;

import android.graphics.Bitmap;

import co.telmero.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the thumbnails of the photo URLs the gallery had when this was made, in order, and
 * hands each to the gallery's handler (a failed one as null, so positions stay those of the URLs).
 */
class GalleryLoaderRunnable implements Runnable {
    private final ShipGalleryActivity activity;
    private final List urls;

    GalleryLoaderRunnable(ShipGalleryActivity activity) {
        this.activity = activity;
        this.urls = new ArrayList(activity.imageUrls);
    }

    @Override
    public void run() {
        for (Object url : urls) {
            Bitmap bitmap = ImageCache.load((String) url);
            activity.imageHandler.obtainMessage(GalleryHandler.MSG_THUMBNAIL, bitmap).sendToTarget();
        }
    }
}
