/*
 * Opens the map's search panel, types text and checks the results and what choosing one does. A
 * ship becomes the SDK's current ship, its label is drawn and the camera moves onto it. A place
 * moves the camera there at zoom 9. Empty or unmatched text leaves no rows.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.list.ListItem;

import co.telmero.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Finding ships and places from the map's search panel. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Harness {

    static ListItem row(MapActivity a, String title) {
        // Returns the first result with that title, or null so waitFor keeps waiting.
        for (Object o : a.searchPanel.results) if (((ListItem) o).getTitle().equals(title)) return (ListItem) o;
        return null;
    }

    @Test
    public void choosingAShipMakesItCurrentAndMovesTheMapThere() {
        MapActivity activity = startMap();
        // Tapping the collapsed search box opens the expanded panel.
        activity.searchPanel.searchLayout.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.searchPanel.searchLayout2.getVisibility());
        activity.searchPanel.searchEdit.setText("pacific");
        waitFor(() -> row(activity, "PACIFIC DAWN") != null);
        assertTrue(row(activity, "PACIFIC DAWN").getImage() != null);
        activity.searchPanel.onItemClick(row(activity, "PACIFIC DAWN"));
        // The current ship's label marker shows the choice has been applied; by then the panel has
        // closed and the camera target matches to within 1e-5 degrees.
        waitFor(() -> marker(activity.map, "CURRSHIPLABEL_353456789") != null);
        assertEquals(View.GONE, activity.searchPanel.searchLayout2.getVisibility());
        assertEquals(353456789, activity.sdk.GetShipInfo().mmsi);
        assertEquals(1.08, activity.map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(103.55, activity.map.getCameraPosition().target.longitude, 1e-5);
    }

    @Test
    public void choosingAPlaceMovesTheMapThereAtZoom9() {
        MapActivity activity = startMap();
        activity.searchPanel.searchEdit.setText("klang");
        waitFor(() -> row(activity, "PORT KLANG") != null);
        activity.searchPanel.onItemClick(row(activity, "PORT KLANG"));
        idle();
        assertEquals(3.0, activity.map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(9, activity.map.getCameraPosition().zoom, 0);
    }

    @Test
    public void aTextThatMatchesNothingOrNoTextEmptiesTheList() {
        MapActivity activity = startMap();
        activity.searchPanel.searchEdit.setText("sing");
        waitFor(() -> activity.searchPanel.results.size() == 2);
        // Clearing the text empties the adapter at once, so no wait is needed here, unlike after a
        // new search.
        activity.searchPanel.searchEdit.setText("");
        assertEquals(0, activity.searchPanel.resultList.adapter.getCount());
        activity.searchPanel.searchEdit.setText("sing");
        waitFor(() -> activity.searchPanel.results.size() == 2);
        activity.searchPanel.searchEdit.setText("zzz");
        // Text with no match ends in an empty result list.
        waitFor(() -> activity.searchPanel.results.isEmpty());
        // Subtitle and edit rows are measured too: the list's total height counts them.
        activity.searchPanel.resultList.setItems(Arrays.asList(ListItem.createSubtitle("a", "b"), ListItem.createEdit("c", "d")));
        assertTrue(activity.searchPanel.resultList.getTotalHeight() > 0);
    }
}
