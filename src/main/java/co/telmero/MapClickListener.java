/*
 * Handles taps on the map itself by hiding MainActivity's search result list and dismissing the
 * soft keyboard, both through fields the activity exposes.
 */
package co.telmero;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/** A tap on the open map closes the search result list and the keyboard. */
class MapClickListener implements GoogleMap.OnMapClickListener {
    private final MainActivity activity;

    MapClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng point) {
        // GONE also releases the list's layout space instead of only making it invisible.
        activity.searchResultList.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search box's window token names the window whose keyboard is hidden; flag 0 asks for
        // no special hiding behaviour.
        imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
    }
}
