/*
 * Supplies the large-image switcher of ShipGalleryActivity with fresh image views, each created
 * with that activity as its context.
 */
package co.telmero;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/** The two image views the gallery's large-image switcher alternates: whole image, centred. */
class GalleryViewFactory implements ViewSwitcher.ViewFactory {
    private final ShipGalleryActivity activity;

    GalleryViewFactory(ShipGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // FIT_CENTER keeps the bitmap's aspect ratio inside the view, and MATCH_PARENT sizes each
        // view to the whole switcher, so both alternating views cover the same area.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
