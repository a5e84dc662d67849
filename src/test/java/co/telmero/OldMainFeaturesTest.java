/*
 * Robolectric tests of the older main screen against the server the harness provides. They cover
 * ship markers and labels, selection and tracks, search, ports with weather, the radial menu, the
 * location permission, refresh, loading limits on zoom, and the settings and filters screens whose
 * changes reach the map. Helpers find markers by MMSI through getShipForMarker, type into the
 * search box one character at a time, and edit the server's ship table before a refresh. Loads
 * finish later than the calls that start them, so checks wait with waitFor. restart rebuilds the
 * shared oldMainScreen controller so saved state is read again.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.manager.CityManager;
import co.telmero.manager.DataManager;
import co.telmero.model.Ship;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The older main screen's features, and its settings and filters screens, from the host's start. */
@RunWith(RobolectricTestRunner.class)
public class OldMainFeaturesTest extends Harness {
    static final int PIONEER = 563012345;

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(getApplication());
    }

    /** The ship's marker, then its label if it has one. */
    static List<Marker> markers(MainActivity a, int mmsi) {
        // Tests treat index 0 as the ship's own marker and index 1 as its label.
        List<Marker> list = new ArrayList<>();
        for (Marker m : a.map.markers) {
            Ship s = a.getShipForMarker(m);
            if (s != null && s.getMmsi() == mmsi) list.add(m);
        }
        return list;
    }

    static String tip(MainActivity a) {
        return ((TextView) a.findViewById(R.id.mapTip)).getText().toString();
    }

    static void type(MainActivity a, String text) {
        a.searchBox.setText("");
        // Appending one character at a time changes the text once per character, as typing does,
        // instead of once for the whole string.
        for (char c : text.toCharArray()) a.searchBox.append(String.valueOf(c));
    }

    static List<String> results(MainActivity a) {
        List<String> titles = new ArrayList<>();
        for (Object row : a.searchResults) titles.add((String) ((Map) row).get("ItemTitle"));
        return titles;
    }

    static void menu(MainActivity a, int item) {
        if (!a.radialMenu.isOpen()) a.radialMenu.open(false);
        a.radialMenu.getSubActionItems().get(item).view.performClick();
    }

    static String next(MainActivity a) {
        return nextIntent(a).getComponent().getClassName();
    }

    void addShip(String mmsi, String name) {
        // The row of 353456789 is copied so the other fields come from an existing ship. Field 1
        // is the MMSI, field 2 the name, and fields 17 and 18 longitude 103.7 and latitude 1.1, as
        // the search test's camera check shows.
        String[] f = server.ships.get("353456789").clone();
        f[1] = mmsi;
        f[2] = name;
        f[17] = "103.7";
        f[18] = "1.1";
        server.ships.put(mmsi, f);
    }

    /** The server moves the ship; the refresh timer's task runs until its marker stands there. */
    void refreshUntilMoved(MainActivity a, int mmsi, String lon) {
        server.ships.get(String.valueOf(mmsi))[17] = lon;
        a.startRefreshTimer();
        // The marker's longitude must equal the parsed text exactly.
        waitFor(() -> markers(a, mmsi).get(0).getPosition().longitude == Double.parseDouble(lon));
    }

    /** Answers the location request; storage is granted before, or its request would cut this one short. */
    static MainActivity answerLocation(int result) {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = startOldMain();
        // The location request uses code 2, and the answer goes back under the same code.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        // The grant is made before the callback, so any permission check the app makes inside it
        // agrees with the result passed in.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{result});
        return a;
    }

    @Test
    public void shipsInViewHaveTypeIconHeadingFleetLabelAndReload() {
        // A saved fleet entry for the tug gives it a label and so two markers; the Pioneer has
        // none and keeps one.
        getApplication().getSharedPreferences("fs_map_info", Context.MODE_PRIVATE).edit()
                .putString("fleets", "[{\"name\":\"HARBOUR TUG 9\",\"mmsi\":563099999}]").commit();
        MainActivity a = startOldMain();
        waitFor(() -> markers(a, 563099999).size() == 2 && oldShips(a).size() == 4);
        assertEquals(1, markers(a, PIONEER).size());
        // The Pioneer's marker reuses the shared shipIcon7 object, checked by identity.
        assertSame(MainActivity.shipIcon7, markers(a, PIONEER).get(0).icon);
        assertEquals(246f, markers(a, PIONEER).get(0).rotation, 0);
        refreshUntilMoved(a, PIONEER, "103.93");
    }

    @Test
    public void tappingAShipSelectsItDrawsItsTrackAndKeepsItCurrent() {
        // trackdays 1 limits the track to one day back, which gives the five points counted below.
        prefs().edit().putString("trackdays_preference", "1").commit();
        MainActivity a = startOldMain();
        a.map.clickMarker(markers(a, PIONEER).get(0));
        waitFor(() -> a.map.polylines.size() == 1);
        assertEquals(PIONEER, DataManager.getInstance().getSelectedMmsi());
        // a day back: the points of 20, 12, 6 and 2 hours before, and now; waypoints where in view (6 and 2)
        assertEquals(5, a.map.polylines.get(0).getPoints().size());
        assertEquals(2, a.trackMarkers.size());
        refreshUntilMoved(a, PIONEER, "103.93");
        // After selection the Pioneer's second marker, its label, moves with the refresh as well.
        assertEquals(103.93, markers(a, PIONEER).get(1).getPosition().longitude, 0);
        // A tap on the marker of the ship already selected opens the ship screen.
        a.map.clickMarker(markers(a, PIONEER).get(0));
        assertEquals(ShipActivity.class.getName(), next(a));
    }

    @Test
    public void searchListsShipsThenCitiesAndChoosingAShipSelectsItThere() {
        addShip("563000001", "SINGAPORE PRIDE");
        MainActivity a = startOldMain();
        type(a, "sing");
        // The ship comes first, then the cities SINGAPORE and SINGKEP; the city row at index 2
        // carries an image.
        waitFor(() -> results(a).equals(List.of("SINGAPORE PRIDE", "SINGAPORE", "SINGKEP")));
        assertNotNull(((Map) a.searchResults.get(2)).get("ItemImage"));
        a.searchResultList.performItemClick(null, 0, 0);
        idle();
        assertEquals(563000001, DataManager.getInstance().getSelectedMmsi());
        // The camera centres on the position addShip gave the ship, compared through toString.
        assertEquals(new LatLng(1.1, 103.7).toString(), a.map.getCameraPosition().target.toString());
        assertEquals(View.GONE, a.searchResultList.getVisibility());
    }

    @Test
    public void portsShowTheirWeatherAndOpenItChartsAndMileMarkersFollowSettings() {
        prefs().edit().putBoolean("showPort_preference", true).putBoolean("showNOAA_preference", true)
                .putBoolean("showMM_preference", true).commit();
        MainActivity a = startOldMain();
        // the server's weather place nearest to both ports in view is Singapore
        waitFor(() -> a.portMarkers.size() == 2 && ((Marker) a.portMarkers.keySet().iterator().next()).getSnippet().contains("°C"));
        Marker port = (Marker) a.portMarkers.keySet().iterator().next();
        assertEquals("31°C  Partly cloudy", port.getSnippet());
        // The chart tile overlay is visible because showNOAA_preference is on.
        assertTrue(a.tileOverlay.isVisible());
        a.map.clickMarker(port);
        assertEquals(WeatherActivity.class.getName(), next(a));
        // Tapping the port makes it CityManager's current weather before the weather screen opens.
        assertEquals(port.getTitle(), CityManager.getInstance().getCurrentWeather().getName());
        // Moving here at zoom 12 brings mile markers into view; they arrive later, hence waitFor.
        a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(29.95, -90.06), 12));
        waitFor(() -> !a.mileMarkers.isEmpty());
        assertTrue(((Marker) a.mileMarkers.iterator().next()).getTitle().startsWith("Mile "));
    }

    @Test
    public void menuOpensScreensAndSharesTheShipZoomWorksAndBackExitsOnOkOnly() {
        MainActivity a = startOldMain();
        a.map.clickMarker(markers(a, PIONEER).get(0));
        Class<?>[] screens = {SettingsActivity.class, FiltersActivity.class, FleetCatActivity.class};
        // Menu items 0 to 2 open settings, filters and fleets. Item 3 shares the selected ship
        // through a chooser whose wrapped intent carries the text.
        for (int i = 0; i < 3; i++) {
            menu(a, i);
            assertEquals(screens[i].getName(), next(a));
        }
        menu(a, 3);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("STRAITS PIONEER MMSI 563012345"));
        a.findViewById(R.id.zoomin).performClick();
        // The starting zoom is 11: one zoom-in gives 12 and one zoom-out brings it back to 11.
        assertEquals(12f, a.map.getCameraPosition().zoom, 0);
        a.findViewById(R.id.zoomout).performClick();
        assertEquals(11f, a.map.getCameraPosition().zoom, 0);
        // Negative must leave the screen running, and positive then finishes it, as checked after
        // the loop.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(a.isFinishing());
            a.onBackPressed();
            AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(a.getString(R.string.confirm_exit), shadowOf(exit).getTitle().toString());
            exit.getButton(button).performClick();
            idle();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void locationGrantedThroughThePermissionProxyShowsMyLocation() {
        assertTrue(answerLocation(PackageManager.PERMISSION_GRANTED).map.myLocationEnabled);
    }

    // Edge cases and rules

    @Test
    public void locationDeniedLeavesMyLocationOff() {
        assertFalse(answerLocation(PackageManager.PERMISSION_DENIED).map.myLocationEnabled);
    }

    @Test
    public void aShipThatLeftTheBoxIsRemovedOnTheNextRefresh() {
        MainActivity a = startOldMain();
        // Longitude 110.0 puts the Pioneer outside the loaded box, so the next refresh drops it
        // and the tip counts the other three ships.
        server.ships.get("563012345")[17] = "110.0";
        a.startRefreshTimer();
        waitFor(() -> markers(a, PIONEER).isEmpty());
        assertEquals("Ships in view: 3", tip(a));
    }

    @Test
    public void tooManyShipsAskToZoomInAndHideUntilBackInTheLoadedBox() {
        MainActivity a = startOldMain();
        // The added ships lie outside the starting view: zooming out takes in too many, so the tip
        // asks to zoom in and no ships show; zooming back in shows the original four again.
        for (int i = 0; i < 251; i++) addShip(String.valueOf(400000000 + i), "SHIP " + i);
        a.findViewById(R.id.zoomout).performClick();
        waitFor(() -> tip(a).equals(a.getString(R.string.mapTip_zoomin)));
        assertTrue(oldShips(a).isEmpty());
        a.findViewById(R.id.zoomin).performClick();
        idle();
        assertEquals(4, oldShips(a).size());
    }

    @Test
    public void chineseIsSearchedAsPinyinAndNoMatchLeavesTheListHidden() {
        addShip("563000002", "XINJIAPO STAR");
        MainActivity a = startOldMain();
        type(a, "新加坡");
        waitFor(() -> results(a).equals(List.of("XINJIAPO STAR")));
        type(a, "qqqq");
        // the data layer answers in turn: once the ship has moved, the search's answer has come
        refreshUntilMoved(a, PIONEER, "103.93");
        assertEquals(View.GONE, a.searchResultList.getVisibility());
    }

    // The settings and filters screens

    @Test
    public void settingsListTheKeysReadAndTheirChangesReachTheMap() {
        MainActivity a = startOldMain();
        a.map.clickMarker(markers(a, PIONEER).get(0));
        menu(a, 0);
        SettingsActivity s = next(a, SettingsActivity.class);
        // Every preference key the map reads must exist under its name with the _preference
        // suffix.
        for (String key : "maptype trackdays fontsize remember showall showPort showNOAA showMM".split(" ")) {
            assertNotNull(key, s.findPreference(key + "_preference"));
        }
        // The label's width at the present font size, compared after fontsize is set to 4.
        int width = markers(a, PIONEER).get(1).icon.bitmap.getWidth();
        ((ListPreference) s.findPreference("fontsize_preference")).setValue("4");
        // The larger font redraws the label's bitmap wider while the settings screen is still
        // open.
        assertTrue(markers(a, PIONEER).get(1).icon.bitmap.getWidth() > width);
        ((CheckBoxPreference) s.findPreference("showPort_preference")).setChecked(true);
        waitFor(() -> a.portMarkers.size() == 2);
    }

    @Test
    public void nextStartRestoresTheViewAndTheSelectionOnlyWhileRemembering() {
        MainActivity a = startOldMain();
        a.map.clickMarker(markers(a, PIONEER).get(0));
        a.findViewById(R.id.zoomin).performClick();
        idle();
        MainActivity b = restart();
        // Starting the refresh timer on the destroyed first instance throws IllegalStateException.
        assertThrows(IllegalStateException.class, a::startRefreshTimer);
        assertEquals(12f, b.map.getCameraPosition().zoom, 0);
        // Latitude 1.21 and zoom 12 are the view saved by the first instance.
        assertEquals(1.21, b.map.getCameraPosition().target.latitude, 1e-6);
        waitFor(() -> markers(b, PIONEER).size() == 2);
        prefs().edit().putBoolean("remember_preference", false).commit();
        restart();
        // With remember off, the restart leaves no ship selected, so the selected MMSI reads 0.
        assertEquals(0, DataManager.getInstance().getSelectedMmsi());
    }

    static MainActivity restart() {
        // The shared controller goes through pause, stop and destroy before the new one is built,
        // so state is saved as on a normal exit.
        oldMainScreen.pause().stop().destroy();
        oldMainScreen = Robolectric.buildActivity(MainActivity.class, new Intent(getApplication(), MainActivity.class)).setup();
        idle();
        return oldMainScreen.get();
    }

    @Test
    public void filtersHidingCargoAndShowingStoppedShipsChangeTheMap() {
        MainActivity a = startOldMain();
        menu(a, 1);
        FiltersActivity f = next(a, FiltersActivity.class);
        ListView rows = f.findViewById(R.id.typeListView);
        // There are eight type rows, the first seven checked on entry; row 4 is TYPE_7.
        assertEquals(8, rows.getChildCount());
        assertEquals(a.getString(R.string.TYPE_7), ((TextView) rows.getChildAt(4).findViewById(R.id.ItemTitle)).getText().toString());
        CheckBox[] on = new CheckBox[8];
        for (int i = 0; i < 8; i++) {
            on[i] = rows.getChildAt(i).findViewById(R.id.ItemStatus);
            assertEquals(i < 7, on[i].isChecked());
        }
        on[4].performClick();
        on[7].performClick();
        f.findViewById(R.id.back).performClick();
        assertTrue(f.isFinishing());
        // Pausing and resuming makes the map apply the new filters.
        oldMainScreen.pause().resume();
        waitFor(() -> markers(a, 538007777).get(0).icon == MainActivity.stopIcon);
        // Three ships remain in this order, and the Pioneer is no longer among them.
        assertEquals(List.of(538007777, 244650001, 563099999), oldShips(a));
    }
}
