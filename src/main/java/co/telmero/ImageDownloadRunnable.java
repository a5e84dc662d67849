package co.telmero;

import android.graphics.Bitmap;

import co.telmero.util.ImageCache;

/** Downloads one large gallery image and hands it to the gallery's handler; a failure shows nothing. */
class ImageDownloadRunnable implements Runnable {
    private final ShipGalleryActivity activity;
    private final String url;

    ImageDownloadRunnable(ShipGalleryActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageCache.load(url);
        if (bitmap != null) {
            activity.imageHandler.obtainMessage(GalleryHandler.MSG_LARGE_IMAGE, bitmap).sendToTarget();
        }
    }
}
