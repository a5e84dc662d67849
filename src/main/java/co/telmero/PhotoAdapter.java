/*
 * Backs the photo grid of ShipPhotoActivity with its thumbnailUrls list, turning each URL into a
 * thumbnail cell through the shared ItemsAdapter helpers.
 */
package co.telmero;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import co.telmero.util.ImageCache;

import java.util.List;

/** Cells of the photo grid: the thumbnails of activity.thumbnailUrls, already downloaded. */
class PhotoAdapter extends ItemsAdapter {
    private final ShipPhotoActivity activity;

    PhotoAdapter(ShipPhotoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    List items() {
        return activity.thumbnailUrls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bitmap comes from ImageCache.get, while the loaders call load; a null result makes
        // thumbnail show the not-found image. Each cell spans its column's width at 90 dp high.
        return thumbnail(convertView, ImageCache.get((String) getItem(position)),
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(90)));
    }
}
