/*
 * Robolectric tests of the fleet category screens reached from the older main screen's radial
 * menu. They cover adding, moving, hiding and deleting categories and ships, and how each change
 * shows on the map as a second label marker beside a ship's marker. Helpers find rows by their
 * displayed name, open a row's swipe menu, and tap ships at their projected screen point.
 * mainWithFleets seeds a shared starting state through DataManager. The last tests restart the
 * server or give it its own copy, to check that fleets come back from preferences and that the
 * newer copy wins.
 */
package co.telmero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.manager.DataManager;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The older version's fleets: categories of ships, on the main screen, kept across runs and with the server. */
@RunWith(RobolectricTestRunner.class)
public class OldFleetTest extends Harness {
    /**
     * MMSI numbers of ships the server knows; the rows below show the first as STRAITS PIONEER and
     * the third as MARSHALL BAY.
     */
    static final int PIONEER = 563012345, TUG = 563099999, MARSHALL = 538007777;

    static FleetCatActivity openFleets(MainActivity main) {
        // Index 2 of the radial menu's items opens the category list; next then expects that
        // screen to be the one started.
        main.radialMenu.getSubActionItems().get(2).view.performClick();
        return next(main, FleetCatActivity.class);
    }

    static List<String> rows(FleetCatActivity a) {
        List<String> out = new ArrayList<>();
        // Rows come from the adapter, not from row views, and mix category names with the names of
        // ships that belong to no category.
        for (int i = 0; i < a.fleetAdapter.getCount(); i++) out.add(a.fleetAdapter.getItem(i).getName());
        return out;
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.VName)).getText().toString();
    }

    static void addFleet(FleetCatActivity a, String name) {
        a.findViewById(R.id.addFleet).performClick();
        // The dialog's own view is the name field, and the positive button submits it; a refused
        // name leaves the rows unchanged.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.fleetListView);
        // The list is measured and laid out at 480 by 800 so that row views exist for getChildAt
        // and for the swipe menu.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    static void tapRow(FleetCatActivity a, String row) {
        // A name that isn't shown gives -1, so callers pass only names present in rows.
        int i = rows(a).indexOf(row);
        list(a).performItemClick(null, i, i);
        idle();
    }

    static FleetCatActivity openCategory(FleetCatActivity fleets, String name) {
        tapRow(fleets, name);
        return next(fleets, FleetCatActivity.class);
    }

    /** A left swipe on the row, then a tap on its menu's button; answers the button's title. */
    static String swipeMenu(FleetCatActivity a, String row, int button) {
        SwipeMenuListView list = (SwipeMenuListView) list(a);
        // smoothOpenMenu takes the adapter position; the list is laid out again so the opened
        // menu's view is in place for getOpenMenuView.
        list.smoothOpenMenu(rows(a).indexOf(row));
        list(a);
        // In the tests below, button 0 deletes the row and button 1 is Move, or Hide and Show on a
        // category.
        TextView b = (TextView) list.getOpenMenuView().getChildAt(button);
        b.performClick();
        idle();
        return b.getText().toString();
    }

    static int mmsi(MainActivity main, Marker m) {
        // A marker with no ship maps to 0, which matches none of the MMSI constants.
        return main.getShipForMarker(m) == null ? 0 : main.getShipForMarker(m).getMmsi();
    }

    /** A tap on the ship's icon, drawn above its position. */
    static void tapShip(MainActivity main, int mmsi) {
        for (Marker m : main.map.markers) {
            if (mmsi(main, m) == mmsi) {
                Point p = main.map.getProjection().toScreenLocation(m.getPosition());
                // The tap goes to the marker's screen point moved up 5 pixels; if no marker has
                // the MMSI, nothing is tapped and the method just returns.
                tap(main.map.view, p.x, p.y - 5);
                idle();
                return;
            }
        }
    }

    /** Whether the ship has its name label beside its ship marker on the main screen. */
    static boolean labelled(MainActivity main, int mmsi) {
        int n = 0;
        // Both markers resolve to the ship through getShipForMarker, so exactly two means marker
        // plus label; any other count answers false.
        for (Marker m : main.map.markers) if (mmsi(main, m) == mmsi) n++;
        return n == 2;
    }

    /** Tankers holding the Pioneer, Watch empty and the Marshall on its own; the tug selected. */
    static MainActivity mainWithFleets() {
        MainActivity main = startOldMain();
        // Categories are seeded through the DataManager singleton instead of the screens; the
        // empty category name leaves the Marshall at the top level beside the categories.
        DataManager.getInstance().addFleet("Tankers");
        DataManager.getInstance().addFleet("Watch");
        DataManager.getInstance().addFleetShip(PIONEER, "Tankers");
        DataManager.getInstance().addFleetShip(MARSHALL, "");
        tapShip(main, TUG);
        return main;
    }

    @Test
    public void aCategoryAddedTakesAShipFromTheShipScreenWhichItShows() {
        ShipActivity ship = ShipScreensTest.openShip(PIONEER);
        MainActivity main = MainActivity.instance;
        FleetCatActivity fleets = openFleets(main);
        addFleet(fleets, "Tankers");
        // The ship screen's edit button opens the category screen as a picker titled Add to fleet;
        // done closes it once the row is chosen.
        ship.findViewById(R.id.edit).performClick();
        FleetCatActivity picker = next(ship, FleetCatActivity.class);
        assertEquals("Add to fleet", title(picker));
        tapRow(picker, "Tankers");
        picker.findViewById(R.id.done).performClick();
        assertTrue(picker.isFinishing());
        FleetCatActivity tankers = openCategory(fleets, "Tankers");
        assertEquals("Tankers", title(tankers));
        assertEquals(List.of("STRAITS PIONEER"), rows(tankers));
        // The tug is tapped again, so the Pioneer's label is checked while another ship is
        // selected.
        tapShip(main, TUG);
        assertTrue(labelled(main, PIONEER));
    }

    @Test
    public void aCategoryNeedsANameNotTakenYet() {
        FleetCatActivity fleets = openFleets(mainWithFleets());
        // A blank name and a second Watch are both refused; the three rows stay as seeded, with
        // the loose ship after both categories.
        addFleet(fleets, " ");
        addFleet(fleets, "Watch");
        assertEquals(List.of("Tankers", "Watch", "MARSHALL BAY"), rows(fleets));
    }

    /** Move reopens the screen on top as a picker of categories only; done shows the ship where it went. */
    @Test
    public void aShipIsMovedToAnotherCategory() {
        MainActivity main = mainWithFleets();
        FleetCatActivity tankers = openCategory(openFleets(main), "Tankers");
        assertEquals("Move", swipeMenu(tankers, "STRAITS PIONEER", 1));
        // Move starts the same screen again with FLAG_ACTIVITY_SINGLE_TOP; the test passes that
        // intent to onNewIntent itself, as the running instance would get it.
        Intent move = nextIntent(tankers);
        assertTrue((move.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        tankers.onNewIntent(move);
        assertEquals("Move to fleet", title(tankers));
        // Only the categories are listed while picking, the ship's present category Tankers
        // included.
        assertEquals(List.of("Tankers", "Watch"), rows(tankers));
        tapRow(tankers, "Watch");
        tankers.findViewById(R.id.done).performClick();
        assertEquals("Watch", title(tankers));
        assertEquals(List.of("STRAITS PIONEER"), rows(tankers));
        // Tankers no longer holds the ship, so a move takes the ship out of its old category.
        assertTrue(DataManager.getInstance().getFleet("Tankers").getChildren().isEmpty());
        assertTrue(labelled(main, PIONEER));
    }

    /** Back while picking returns to the ship's category; back there closes. */
    @Test
    public void backWhilePickingKeepsTheShipWhereItIs() {
        FleetCatActivity tankers = openCategory(openFleets(mainWithFleets()), "Tankers");
        swipeMenu(tankers, "STRAITS PIONEER", 1);
        tankers.onNewIntent(nextIntent(tankers));
        tankers.onBackPressed();
        assertEquals(List.of("Tankers", "STRAITS PIONEER"), List.of(title(tankers), rows(tankers).get(0)));
        assertFalse(tankers.isFinishing());
        tankers.onBackPressed();
        assertTrue(tankers.isFinishing());
    }

    @Test
    public void aHiddenCategorysShipsLeaveTheMainScreenUntilShown() {
        MainActivity main = mainWithFleets();
        assertTrue(labelled(main, PIONEER));
        FleetCatActivity fleets = openFleets(main);
        // fleet_op_tip is toasted on this first opening; the reset below clears it, so the final
        // null check sees only what the second opening shows.
        assertEquals(fleets.getString(R.string.fleet_op_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("Hide", swipeMenu(fleets, "Tankers", 1));
        assertFalse(labelled(main, PIONEER));
        // A hidden category's row draws its first child at half alpha, and the same button now
        // reads Show, so tapping index 1 again undoes the hide.
        assertEquals(0.5f, ((ViewGroup) list(fleets).getChildAt(0)).getChildAt(0).getAlpha(), 0);
        assertEquals("Show", swipeMenu(fleets, "Tankers", 1));
        assertTrue(labelled(main, PIONEER));
        ShadowToast.reset();
        openFleets(main);
        assertNull("the swipe tip shows until the first swipe", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAShipOrACategoryDropsItsLabels() {
        MainActivity main = mainWithFleets();
        FleetCatActivity fleets = openFleets(main);
        assertTrue(labelled(main, MARSHALL));
        // swipeMenu looks each row up by name, so deleting one row first needs no change to the
        // other's index.
        swipeMenu(fleets, "MARSHALL BAY", 0);
        swipeMenu(fleets, "Tankers", 0);
        assertEquals(List.of("Watch"), rows(fleets));
        assertFalse(labelled(main, MARSHALL));
        assertFalse(labelled(main, PIONEER));
    }

    /** A new process: the fleet comes back from this device's preferences (the new server knows none). */
    @Test
    public void theFleetIsRestoredAfterARestart() throws Exception {
        mainWithFleets();
        stopServer();
        // The restarted server holds no fleets for this install, so only the device's preferences
        // can bring the rows back; the label appears later, hence waitFor.
        startServer();
        MainActivity again = startOldMain();
        assertEquals(List.of("Tankers", "Watch", "MARSHALL BAY"), rows(openFleets(again)));
        waitFor(() -> labelled(again, PIONEER));
    }

    /** The server's copy for this install replaces an older local one; a newer local one goes to the server. */
    @Test
    public void theNewerFleetCopyWinsBetweenDeviceAndServer() {
        MainActivity main = startOldMain();
        // The server keys its fleets by the device_id stored in fs_map_info; each entry is a
        // two-element array whose second element is the fleet JSON, as the last check reads.
        String device = RuntimeEnvironment.getApplication().getSharedPreferences("fs_map_info", Context.MODE_PRIVATE).getString("device_id", null);
        server.installFleets.put(device, new String[]{"1", "[{\"name\":\"Watch\",\"ships\":[{\"name\":\"TUG\",\"mmsi\":" + TUG + "}]}]"});
        // Pausing and resuming starts the exchange with the server. The first round brings the
        // server's Watch fleet down; the second, after the local add, sends the newer local copy
        // up.
        main.onPause();
        main.onResume();
        waitFor(() -> labelled(main, TUG));
        FleetCatActivity fleets = openFleets(main);
        assertEquals(List.of("Watch"), rows(fleets));
        addFleet(fleets, "Tankers");
        main.onPause();
        main.onResume();
        waitFor(() -> server.installFleets.get(device)[1].contains("Tankers"));
    }

    static List<String> shipRows(FleetActivity a) {
        List<String> out = new ArrayList<>();
        for (Object o : a.items) {
            Map<?, ?> row = (Map<?, ?>) o;
            // Each row becomes title|text|the resource id its image came from, so icons compare as
            // ids.
            out.add(row.get("ItemTitle") + "|" + row.get("ItemText") + "|" + shadowOf((Drawable) row.get("ItemImage")).getCreatedFromResId());
        }
        return out;
    }

    /** Nothing in the app opens this screen: the host starts it by explicit intent. */
    @Test
    public void theFleetShipsScreenListsRemovesInEditAndSelectsOnTheMap() {
        MainActivity main = mainWithFleets();
        DataManager.getInstance().addFleetShip(111111111, "");
        // setup runs the screen from create through resume before the rows are read.
        FleetActivity ships = Robolectric.buildActivity(FleetActivity.class, new Intent(main, FleetActivity.class)).setup().get();
        // A ship with no server data shows its number as title, an empty text and the offline
        // icon. Known ships show their category if any, speed and a place name.
        assertEquals(List.of("STRAITS PIONEER|Tankers  12.4 kn  SINGAPORE|" + R.drawable.online,
                "MARSHALL BAY|0.0 kn  JAKARTA|" + R.drawable.online, "111111111||" + R.drawable.offline), shipRows(ships));
        ships.findViewById(R.id.edit).performClick();
        assertEquals("Done", ((TextView) ships.findViewById(R.id.edit)).getText().toString());
        // In edit mode the button reads Done and the first row's image turns into the delete icon.
        assertTrue(shipRows(ships).get(0).endsWith("|" + R.drawable.fleet_delete));
        // A tap in edit mode removes the third row, the unknown ship.
        list(ships).performItemClick(null, 2, 2);
        assertEquals(2, shipRows(ships).size());
        ships.findViewById(R.id.edit).performClick();
        // Out of edit mode, a tap selects the row's ship and closes the screen.
        list(ships).performItemClick(null, 0, 0);
        assertTrue(ships.isFinishing());
        assertEquals(PIONEER, DataManager.getInstance().getSelectedMmsi());
    }
}
