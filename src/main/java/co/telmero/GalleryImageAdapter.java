package co.telmero;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.util.List;

/**
 * The gallery strip: one thumbnail per entry of activity.imageList, in the order of the photo
 * URLs; a thumbnail that failed to load (null) shows the not-found image.
 */
class GalleryImageAdapter extends ItemsAdapter {
    private final ShipGalleryActivity activity;

    GalleryImageAdapter(ShipGalleryActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    List items() {
        return activity.imageList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return thumbnail(convertView, (Bitmap) getItem(position), new Gallery.LayoutParams(dp(120), dp(90)));
    }
}
