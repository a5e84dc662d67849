package co.telmero;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import co.telmero.model.SearchItem;
import co.telmero.model.Ship;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

/**
 * A tap on a search result selects the ship (the camera follows it) or moves the map to the city,
 * then closes the list and the keyboard.
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;

    SearchResultClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchItem item = (SearchItem) ((Map) activity.searchResults.get(position)).get("ItemData");

        activity.clearSearchResults();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);

        if (activity.map == null) {
            return;
        }

        Ship ship = item.getShip();
        if (ship != null) {
            activity.selectShip(ship);
            activity.refreshTrackDisplay();
        } else {
            // Ports are listed from zoom 8 up, so a city is shown at least that close.
            float zoom = Math.max(8f, activity.map.getCameraPosition().zoom);
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(item.getLatitude(), item.getLongitude()), zoom));
        }
    }
}
