package co.telmero;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Each time the camera comes to rest (a pan or a zoom), the main screen reloads what the new view
 * shows.
 */
class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    private final MainActivity activity;

    CameraChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        activity.onMapCameraIdle();
    }
}
