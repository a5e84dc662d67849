package co.telmero;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * The fleet rows carry their status icon as a Drawable, which SimpleAdapter cannot bind by itself;
 * every other value is left to SimpleAdapter.
 */
class FleetViewBinder implements SimpleAdapter.ViewBinder {
    FleetViewBinder(FleetActivity activity) {
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof ImageView && data instanceof Drawable) {
            ((ImageView) view).setImageDrawable((Drawable) data);
            return true;
        }
        return false;
    }
}
