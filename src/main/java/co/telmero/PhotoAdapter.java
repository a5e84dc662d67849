package co.telmero;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import co.telmero.FindShip2.R;
import co.telmero.util.ImageCache;

/** Cells of the photo grid: the thumbnails of activity.thumbnailUrls, already downloaded. */
class PhotoAdapter extends BaseAdapter {
    private final ShipPhotoActivity activity;

    PhotoAdapter(ShipPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.thumbnailUrls == null ? 0 : activity.thumbnailUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.thumbnailUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) (90 * density)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        android.graphics.drawable.Drawable d = ImageCache.getDrawable((String) getItem(position));
        if (d != null) {
            imageView.setImageDrawable(d);
        } else {
            imageView.setImageResource(R.drawable.not_found);
        }
        return imageView;
    }
}
