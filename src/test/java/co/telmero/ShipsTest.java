/*
 * Checks the ship features of the map screen under Robolectric, using the harness's startMap,
 * marker, tapMarker, choose and waitFor helpers and its server. Each test starts a fresh map
 * screen and then acts through the map, a marker's menu or the screens the menu opens. It then
 * checks markers, polylines, list rows or the next intent. Moving the camera and opening a page
 * load data asynchronously, so waitFor polls until the result appears before anything is asserted.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.list.ListItem;

import co.telmero.activity.CompanyActivity;
import co.telmero.activity.MapActivity;
import co.telmero.activity.ShipActivity;
import co.telmero.activity.WebActivity;
import co.telmero.sdk.type.DrawableLabel;
import co.telmero.sdk.type.DrawableMarker;
import co.telmero.sdk.type.MarkerInfo;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Ships on the map, the ship menu, the ship and company screens and the track. */
@RunWith(RobolectricTestRunner.class)
public class ShipsTest extends Harness {

    /**
     * Flattens each row of the ship screen's list to "title|value", so a test can look a row up by
     * its exact text. A row whose value is empty ends in a bare bar, as in "Lion City Shipping Pte
     * Ltd|".
     */
    static List<String> rows(co.telmero.activity.ShipActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.listManager.adapter.getCount(); i++) out.add(a.getItem(i).getTitle() + "|" + a.getItem(i).getValue());
        return out;
    }

    @Test
    public void shipsFollowTheView() {
        MapActivity activity = startMap();
        // The count depends on the camera that startMap leaves and on the ships the server returns
        // for that view.
        assertEquals("4 ships in view", activity.mapTip.getText().toString());
        // Moving the camera starts a new request for the ships in view, so the test waits until a
        // ship of the new area has a marker.
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.8, 2.9), 10));
        waitFor(() -> marker(activity.map, "SHIP_235001122") != null);
        // A ship outside the new view has lost its marker, so markers follow the view rather than
        // only accumulating.
        assertNull(marker(activity.map, "SHIP_563012345"));
        assertEquals("1 ships in view", activity.mapTip.getText().toString());
    }

    @Test
    public void shipMenuOpensTheShipScreenAndItsCompany() {
        MapActivity activity = startMap();
        tapMarker(activity, "SHIP_563012345");
        choose(activity, "Ship page");
        ShipActivity ship = next(activity, ShipActivity.class);
        assertEquals("STRAITS PIONEER", ship.titleView.getText().toString());
        assertTrue(rows(ship).contains("MMSI: 563012345|IMO: 9700001"));
        assertTrue(rows(ship).contains("Speed: 12.4 kn|Draught: 12.1 m"));
        // The company row is the one with no value. Tapping it opens the company screen for that
        // ship.
        int company = rows(ship).indexOf("Lion City Shipping Pte Ltd|");
        ship.onItemClick(ship.getItem(company));
        CompanyActivity page = next(ship, CompanyActivity.class);
        // The company screen fills its list after a load, so the rows are not there when the
        // screen starts.
        waitFor(() -> page.listManager.adapter.getCount() > 0);
        ListItem phone = null;
        // If several rows start with "+65", the last one is kept, because the loop does not stop
        // at the first match.
        for (int i = 0; i < page.listManager.adapter.getCount(); i++) if (page.getItem(i).getTitle().startsWith("+65")) phone = page.getItem(i);
        page.onItemClick(phone);
        // Tapping a phone row starts an intent whose tel: URI carries the number exactly as the
        // row shows it, spaces included.
        assertEquals("tel:+65 6000 0001", nextIntent(page).getData().toString());
    }

    @Test
    public void documentsOpenTheServersPage() {
        MapActivity activity = startMap();
        tapMarker(activity, "SHIP_563012345");
        choose(activity, "Documents");
        Intent web = nextIntent(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets a full address built from the server's base URL, the /doc path and
        // the ship's MMSI.
        assertEquals(server.url() + "/doc?mmsi=563012345", web.getStringExtra("url"));
    }

    @Test
    public void trackIsDrawnAndCleared() {
        MapActivity activity = startMap();
        tapMarker(activity, "SHIP_563012345");
        choose(activity, "Track");
        // The track panel shows at once, while the line itself appears only after its points have
        // loaded.
        assertEquals(View.VISIBLE, activity.shipPanel.trackLayout.getVisibility());
        waitFor(() -> !activity.map.polylines.isEmpty());
        // The track the server returns has five points, and they make up the first polyline.
        assertEquals(5, activity.map.polylines.get(0).getPoints().size());
        assertEquals("Track: 1 days", ((TextView) activity.findViewById(co.telmero.FindShip2.R.id.tv_trackDays)).getText().toString());
        // Pressing the track button again removes the line and the TRACK_0 object, so the track
        // toggles off.
        activity.shipPanel.trackButton.performClick();
        assertTrue(activity.map.polylines.isEmpty());
        assertFalse(objIDs(activity.map).contains("TRACK_0"));
    }

    @Test
    public void detailsDrawTheCurrentShipsDetailLabel() {
        MapActivity activity = startMap();
        tapMarker(activity, "SHIP_538007777");
        choose(activity, "Details");
        // Details replace the ship's label with one whose tag has bigLabel set, under the id
        // CURRSHIPLABEL_ followed by the MMSI.
        assertTrue(((DrawableLabel) marker(activity.map, "CURRSHIPLABEL_538007777").getTag()).bigLabel);
    }

    @Test
    public void shipWithoutPositionTimeOpensNoMenu() {
        MapActivity activity = startMap();
        // This ship only enters the view at this position and zoom, so the test waits for its
        // marker before tapping it.
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.25, 103.85), 12));
        waitFor(() -> marker(activity.map, "SHIP_563099999") != null);
        tapMarker(activity, "SHIP_563099999");
        // A ship whose position time is missing gets no menu at all, and its time text ends in
        // "N/A".
        assertTrue(menu(activity).isEmpty());
        assertTrue(activity.sdk.GetShipInfo().timeDesc.endsWith("N/A"));
    }

    @Test
    public void markerObjIdIsSplitIntoTypeAndId() {
        MapActivity activity = startMap();
        Marker ship = marker(activity.map, "SHIP_563012345");
        // The marker's objID is split at the underscore, so "SHIP_563012345" gives the type "SHIP"
        // and the id "563012345".
        MarkerInfo info = activity.appState.buildMarkerInfo(ship);
        assertEquals("SHIP", info.type);
        assertEquals("563012345", info.objID);
        Marker odd = activity.map.addMarker(new MarkerOptions().position(new LatLng(1, 103)));
        DrawableMarker tag = new DrawableMarker();
        tag.objID = "A_B_C";
        odd.setTag(tag);
        // An objID with more than one underscore gives info with a null type, and a marker with no
        // tag gives no info at all.
        assertNull(activity.appState.buildMarkerInfo(odd).type);
        odd.setTag(null);
        assertNull(activity.appState.buildMarkerInfo(odd));
    }

    @Test
    public void unreachableServerShowsANotice() {
        MapActivity activity = startMap();
        // With the server stopped, the next camera move makes a request that fails, and the
        // failure shows as a toast.
        server.stop();
        activity.map.moveCamera(CameraUpdateFactory.zoomOut());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The server could not be reached.", ShadowToast.getTextOfLatestToast());
    }
}
