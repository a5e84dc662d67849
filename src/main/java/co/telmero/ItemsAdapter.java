package co.telmero;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.telmero.FindShip2.R;

import java.util.List;

/**
 * The ship screens' adapters: their rows are the items of a list the screen replaces on each
 * refresh (none while it is null), shown as a document row or as a photo thumbnail.
 */
abstract class ItemsAdapter extends BaseAdapter {
    final Context context;

    ItemsAdapter(Context context) {
        this.context = context;
    }

    /** The screen's list as it is now. */
    abstract List items();

    @Override
    public int getCount() {
        return items() == null ? 0 : items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A ship_doc_item row: the title over the text, which is left out when null. */
    View row(View convertView, ViewGroup parent, String title, String text) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ship_doc_item, parent, false);
        ((TextView) view.findViewById(R.id.ItemTitle)).setText(title);
        TextView line = (TextView) view.findViewById(R.id.ItemText);
        line.setText(text);
        line.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return view;
    }

    /** A cropped thumbnail in a cell of that size; the not-found image when the bitmap is null. */
    View thumbnail(View convertView, Bitmap bitmap, ViewGroup.LayoutParams cell) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(cell);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.not_found);
        }
        return imageView;
    }

    /** dp in pixels. */
    int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
