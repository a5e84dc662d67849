package co.telmero;

import android.content.Intent;

import co.telmero.manager.CityManager;
import co.telmero.manager.DataManager;
import co.telmero.model.CurrentWeather;
import co.telmero.model.Ship;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * A port opens its weather. A ship (its marker or its label) is selected on the first tap; a tap
 * on the ship already selected opens its details. Waypoints and mile markers are left to the map,
 * which shows their title and snippet.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    private final MainActivity activity;

    MarkerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        CurrentWeather port = (CurrentWeather) activity.portMarkers.get(marker);
        if (port != null) {
            CityManager.getInstance().setCurrentWeather(port);
            activity.openWeather();
            return true;
        }

        Ship ship = activity.getShipForMarker(marker);
        if (ship == null) {
            return false;
        }

        if (ship.getMmsi() == DataManager.getInstance().getSelectedMmsi()) {
            DataManager.getInstance().setCurrentShip(ship);
            activity.startActivity(new Intent(activity, ShipActivity.class));
        } else {
            activity.selectShip(ship);
            activity.refreshTrackDisplay();
        }
        return true;
    }
}
