/*
 * Animates the main screen's map camera one zoom level closer on each click.
 */
package co.telmero;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

/** The zoom in button. */
class ZoomInListener implements View.OnClickListener {
    private final MainActivity activity;

    ZoomInListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While activity.map is null the click is ignored.
        if (activity.map != null) {
            activity.map.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }
}
