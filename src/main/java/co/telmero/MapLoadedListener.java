package co.telmero;

import com.google.android.gms.maps.GoogleMap;

/** Once the map has loaded, the first view is filled as after any camera move. */
class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    private final MainActivity activity;

    MapLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        activity.onMapCameraIdle();
    }
}
