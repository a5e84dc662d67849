package co.telmero;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import co.telmero.FindShip2.R;

/**
 * The gallery strip: one thumbnail per entry of activity.imageList, in the order of the photo
 * URLs; a thumbnail that failed to load (null) shows the not-found image.
 */
class GalleryImageAdapter extends BaseAdapter {
    private final ShipGalleryActivity activity;

    GalleryImageAdapter(ShipGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageList == null ? 0 : activity.imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        imageView.setLayoutParams(new Gallery.LayoutParams((int) (120 * density), (int) (90 * density)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Bitmap bitmap = (Bitmap) getItem(position);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.not_found);
        }
        return imageView;
    }
}
