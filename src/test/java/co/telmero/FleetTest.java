/*
 * Tests keeping ships in named fleets through the same FleetActivity class, which appears as the
 * fleet list, as the ship list of one fleet, and as a picker titled "Add to fleet" or "Move to
 * fleet". Fleets are created from the action menu and ships are added from the ship screen. Rows
 * are then renamed, remarked, hidden, moved or deleted through each row's swipe menu, and the
 * results are checked in the rows and through SDK queries. Helpers depend on the latest dialog
 * being the app's name dialog and on menu items being found by title.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import co.telmero.FindShip2.R;
import co.telmero.activity.FleetActivity;
import co.telmero.activity.MapActivity;
import co.telmero.activity.ShipActivity;
import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.type.SdkFleet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Keeping ships in named fleets. */
@RunWith(RobolectricTestRunner.class)
public class FleetTest extends Harness {

    static List<String> rows(FleetActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.listManager.adapter.getCount(); i++) out.add(a.getItem(i).getTitle());
        return out;
    }

    /**
     * The latest dialog must have a name field and an OK button. The looper is idled after OK so
     * the rename or create has taken effect before the caller reads the rows.
     */
    static void typeInDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(text);
        dialog.findViewById(R.id.okBtn).performClick();
        idle();
    }

    /** A left swipe on the row, then a tap on its menu's button. */
    static void swipeMenu(FleetActivity a, String row, int button) {
        SwipeMenuListView list = (SwipeMenuListView) a.findViewById(R.id.itemListView);
        // An unknown row gives index -1.
        list.smoothOpenMenu(rows(a).indexOf(row));
        // The list is measured and laid out by hand so the opened menu has child views whose
        // buttons can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The button index follows the menu's order. In these tests a fleet row has 0 remark, 1
        // hide, 2 rename and 3 delete, while a ship row has 1 move, 2 rename and 3 delete.
        list.getOpenMenuView().getChildAt(button).performClick();
        idle();
    }

    static FleetActivity newFleet(MapActivity map, String name) {
        map.findViewById(R.id.fleet).performClick();
        FleetActivity fleets = next(map, FleetActivity.class);
        fleets.getActionIcon().performClick();
        choose(fleets, "New fleet");
        typeInDialog(name);
        return fleets;
    }

    /** From the ship screen's fleet icon, through the picker. */
    static void addCurrentShipTo(MapActivity map, String fleet) {
        ShipActivity ship = openShip(map);
        ship.getActionIcon().performClick();
        choose(ship, "Add to fleet");
        FleetActivity picker = next(ship, FleetActivity.class);
        // The title is the only sign that the screen opened in picker mode.
        assertEquals("Add to fleet", picker.titleView.getText().toString());
        picker.onItemClick(picker.getItem(rows(picker).indexOf(fleet)));
        // Choosing a row only selects the fleet, and the second action icon confirms the choice.
        picker.getSecondIcon().performClick();
        idle();
        ship.finish();
    }

    static ShipActivity openShip(MapActivity map) {
        // The marker for mmsi 563012345 is tapped so that ship becomes current and its popup menu
        // opens.
        tapMarker(map, "SHIP_563012345");
        choose(map, "Ship page");
        return next(map, ShipActivity.class);
    }

    @Test
    public void aNewFleetTakesTheCurrentShipWhichGetsAFleetLabel() {
        MapActivity map = startMap();
        FleetActivity fleets = newFleet(map, "Tankers");
        assertEquals(List.of("Tankers"), rows(fleets));
        addCurrentShipTo(map, "Tankers");
        fleets.reloadItems();
        // The subtitle is built from the fleet's ship count.
        assertEquals("1 ships", fleets.getItem(0).getSubtitle());
        fleets.onItemClick(fleets.getItem(0));
        FleetActivity tankers = next(fleets, FleetActivity.class);
        assertEquals(List.of("STRAITS PIONEER"), rows(tankers));
        backToMap(tankers);
        // Tapping another ship makes 563012345 no longer current, so its label must switch from
        // the current-ship label to the fleet label.
        tapMarker(map, "SHIP_538007777");
        assertNotNull(marker(map.map, "FLEETSHIPLABEL_563012345"));
        assertNull(marker(map.map, "CURRSHIPLABEL_563012345"));
    }

    @Test
    public void categoriesAreRenamedRemarkedHiddenAndDeleted() {
        MapActivity map = startMap();
        FleetActivity fleets = newFleet(map, "Tankers");
        addCurrentShipTo(map, "Tankers");
        fleets.reloadItems();
        swipeMenu(fleets, "Tankers", 2);
        typeInDialog("Oil");
        assertEquals(List.of("Oil"), rows(fleets));
        // The remark appears as a second line of the subtitle, after the ship count.
        swipeMenu(fleets, "Oil", 0);
        typeInDialog("watch list");
        assertEquals("1 ships\nwatch list", fleets.getItem(0).getSubtitle());
        swipeMenu(fleets, "Oil", 1);
        assertTrue(SDKInterface.GetInstance().GetFleets(true)[0].hidden);
        swipeMenu(fleets, "Oil", 3);
        // Deleting a fleet asks first, and the negative button is the one that confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this fleet and its ships?", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(rows(fleets).isEmpty());
    }

    @Test
    public void shipsAreRenamedMovedAndDeleted() {
        MapActivity map = startMap();
        FleetActivity fleets = newFleet(map, "Tankers");
        fleets.getActionIcon().performClick();
        choose(fleets, "New fleet");
        // A second fleet gives the later move a target.
        typeInDialog("Watch");
        addCurrentShipTo(map, "Tankers");
        fleets.reloadItems();
        fleets.onItemClick(fleets.getItem(rows(fleets).indexOf("Tankers")));
        FleetActivity tankers = next(fleets, FleetActivity.class);
        swipeMenu(tankers, "STRAITS PIONEER", 2);
        typeInDialog("PIONEER");
        assertEquals(List.of("PIONEER"), rows(tankers));
        swipeMenu(tankers, "PIONEER", 1);
        FleetActivity picker = next(tankers, FleetActivity.class);
        assertEquals("Move to fleet", picker.titleView.getText().toString());
        picker.onItemClick(picker.getItem(rows(picker).indexOf("Watch")));
        picker.getSecondIcon().performClick();
        idle();
        // After the move, Tankers holds no ships, and resuming its screen must close it.
        tankers.onResume();
        assertTrue(tankers.isFinishing());
        SdkFleet[] watch = SDKInterface.GetInstance().GetFleet("Watch".getBytes());
        assertEquals(563012345, watch[0].mmsi);
        SDKInterface.GetInstance().SetCurrShip(563012345, false);
        // The ship keeps its new display name in the fleet it moved to.
        assertEquals("PIONEER", SDKInterface.GetInstance().GetShipInfo().displayName);
        fleets.reloadItems();
        fleets.onItemClick(fleets.getItem(rows(fleets).indexOf("Watch")));
        FleetActivity watchShips = next(fleets, FleetActivity.class);
        // Deleting a ship removes it without a confirmation dialog, both from the rows and from
        // the SDK fleet.
        swipeMenu(watchShips, "PIONEER", 3);
        assertTrue(rows(watchShips).isEmpty());
        assertEquals(0, SDKInterface.GetInstance().GetFleet("Watch".getBytes()).length);
    }

    @Test
    public void aCategoryScreenClosesWhenItsCategoryIsDeletedElsewhere() {
        MapActivity map = startMap();
        FleetActivity fleets = newFleet(map, "Tankers");
        addCurrentShipTo(map, "Tankers");
        fleets.reloadItems();
        fleets.onItemClick(fleets.getItem(0));
        FleetActivity tankers = next(fleets, FleetActivity.class);
        // The fleet is deleted through the SDK rather than the screen, and the idle delivers the
        // change to the open ship list.
        SDKInterface.GetInstance().DeleteFleet("Tankers".getBytes());
        idle();
        assertTrue(tankers.isFinishing());
    }

    @Test
    public void theSwipeTipShowsUntilTheFirstSwipe() {
        MapActivity map = startMap();
        FleetActivity fleets = newFleet(map, "Tankers");
        fleets.onResume();
        assertEquals("Swipe a row left for more actions.", ShadowToast.getTextOfLatestToast());
        swipeMenu(fleets, "Tankers", 0);
        // The toast record is cleared so that a null afterwards proves the tip was not shown
        // again.
        ShadowToast.reset();
        fleets.onResume();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
