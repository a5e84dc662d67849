/*
 * Robolectric tests that start the map screen and work it through its map object. A tap on a ship
 * marker must give a four-item menu and add a current-ship label. The zoom buttons must stop at
 * the map's limits. The second test replaces the camera-idle listener already on the map with a
 * counting wrapper, so the listener must be in place after startMap.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.telmero.activity.MapActivity;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The map, location and popup stand-ins as the map screen uses them. */
@RunWith(RobolectricTestRunner.class)
public class MapInteractionTest extends Harness {

    @Test
    public void tappingAShipMarkerOpensItsMenu() {
        MapActivity activity = startMap();
        // The marker id and the label id checked below share the same number, behind the prefixes
        // SHIP_ and CURRSHIPLABEL_.
        tapMarker(activity, "SHIP_563012345");
        assertEquals(Arrays.asList("Details", "Track", "Ship page", "Documents"), menu(activity));
        assertTrue(objIDs(activity.map).contains("CURRSHIPLABEL_563012345"));
    }

    @Test
    public void zoomButtonsStopAtTheLimits() {
        MapActivity activity = startMap();
        float zoom = activity.map.getCameraPosition().zoom;
        activity.findViewById(co.telmero.FindShip2.R.id.zoomin).performClick();
        assertEquals(zoom + 1, activity.map.getCameraPosition().zoom, 0);
        // Thirty zoom-out clicks are meant to reach the minimum from the starting zoom, one level
        // per click as the zoom-in check shows.
        for (int i = 0; i < 30; i++) activity.findViewById(co.telmero.FindShip2.R.id.zoomout).performClick();
        assertEquals(activity.map.getMinZoomLevel(), activity.map.getCameraPosition().zoom, 0);
        idle();
        // at the limit the app skips the move, so the map reports no camera change
        int[] moves = {0};
        GoogleMap.OnCameraIdleListener app = activity.map.cameraIdleListener;
        // The wrapper still calls the app's listener, so the app keeps handling idle events while
        // moves counts the calls.
        activity.map.cameraIdleListener = () -> { moves[0]++; app.onCameraIdle(); };
        activity.findViewById(co.telmero.FindShip2.R.id.zoomout).performClick();
        idle();
        assertEquals(0, moves[0]);
    }
}
