package co.telmero;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * The search rows carry their image as a Drawable, which SimpleAdapter cannot bind itself; the
 * text columns are left to the adapter.
 */
class SearchResultViewBinder implements SimpleAdapter.ViewBinder {
    SearchResultViewBinder(MainActivity activity) {
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof ImageView) {
            // A row whose asset could not be opened has a null image and shows none.
            ((ImageView) view).setImageDrawable((Drawable) data);
            return true;
        }
        return false;
    }
}
