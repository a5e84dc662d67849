package co.telmero;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Gallery;

/**
 * Messages from the gallery's loader threads, handled on the main thread.
 * MSG_THUMBNAIL: obj is the next thumbnail (null when it failed); it joins imageList and the strip
 * shows it. MSG_LARGE_IMAGE (1, as loadLargeImage sends it): obj is the large Bitmap to show.
 */
class GalleryHandler extends Handler {
    static final int MSG_THUMBNAIL = 0;
    static final int MSG_LARGE_IMAGE = 1;

    private final ShipGalleryActivity activity;
    private final Gallery gallery;

    GalleryHandler(ShipGalleryActivity activity, Gallery gallery) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_THUMBNAIL) {
            if (activity.imageList == null) {
                return;
            }
            activity.imageList.add(msg.obj);
            // The strip gets its adapter with the first thumbnail, which selects it.
            if (gallery.getAdapter() == null) {
                gallery.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else if (msg.what == MSG_LARGE_IMAGE) {
            activity.imageSwitcher.setImageDrawable(
                    new BitmapDrawable(activity.getResources(), (Bitmap) msg.obj));
        }
    }
}
