/*
 * Calls finish() on the gallery it was built with, so the previous screen in the back stack comes
 * back.
 */
package co.telmero;

import android.view.View;

/** Back button of the gallery: closes it. */
class GalleryBackClickListener implements View.OnClickListener {
    private final ShipGalleryActivity activity;

    GalleryBackClickListener(ShipGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
