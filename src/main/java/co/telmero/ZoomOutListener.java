/*
 * Animates the main screen's map camera one zoom level farther out on each click.
 */
package co.telmero;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

/** The zoom out button. */
class ZoomOutListener implements View.OnClickListener {
    private final MainActivity activity;

    ZoomOutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While activity.map is null the click is ignored.
        if (activity.map != null) {
            activity.map.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }
}
