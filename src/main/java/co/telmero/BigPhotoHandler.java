package co.telmero;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import co.telmero.FindShip2.R;

/**
 * On the main thread, shows a large photo that finished loading (arg1 its index, obj the Bitmap or
 * null) if the viewer is still on that page, and hides the loading label. A photo for a page the
 * user has left stays in the cache for when it comes back.
 */
class BigPhotoHandler extends Handler {
    static final int MSG_IMAGE = 0;

    private final ShipPhotoBigActivity activity;

    BigPhotoHandler(ShipPhotoBigActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_IMAGE || msg.arg1 != activity.position) {
            return;
        }
        activity.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
        if (msg.obj != null) {
            activity.imageSwitcher.setImageDrawable(
                    new BitmapDrawable(activity.getResources(), (Bitmap) msg.obj));
        } else {
            activity.imageSwitcher.setImageResource(R.drawable.not_found);
        }
    }
}
