package co.telmero;

import android.graphics.Bitmap;

import co.telmero.util.ImageCache;

/** Downloads the large photo at one index of the viewer and hands it (null on failure) to its handler. */
class LoadImageTask implements Runnable {
    private final ShipPhotoBigActivity activity;
    private final int index;

    LoadImageTask(ShipPhotoBigActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageCache.load(activity.images[index]);
        activity.handler.obtainMessage(BigPhotoHandler.MSG_IMAGE, index, 0, bitmap).sendToTarget();
    }
}
