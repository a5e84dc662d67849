/*
 * Starts the older main screen and checks two things: the ships it draws must be exactly the
 * server's ships inside the map's visible bounds, and the tip text must count them.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import co.telmero.util.AppContext;

import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The older main screen, started by explicit intent in the app's own process. */
@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest extends Harness {

    @Test
    public void startsFromTheAppAndDrawsTheServersShipsInView() {
        MainActivity activity = startOldMain();
        // The app's static context must be the Robolectric application itself.
        assertSame(RuntimeEnvironment.getApplication(), AppContext.instance);
        LatLngBounds view = activity.map.getProjection().getVisibleRegion().latLngBounds;
        List<Integer> expected = new ArrayList<>();
        for (String[] f : server.ships.values()) {
            // Each server row holds latitude at index 18 and longitude at index 17, given to
            // LatLng in that order; the number at index 1 is what gets compared with oldShips.
            if (view.contains(new com.google.android.gms.maps.model.LatLng(Double.parseDouble(f[18]), Double.parseDouble(f[17])))) {
                expected.add(Integer.parseInt(f[1]));
            }
        }
        List<Integer> drawn = oldShips(activity);
        // Both lists are sorted, so drawing order does not matter.
        Collections.sort(expected);
        Collections.sort(drawn);
        assertEquals(expected, drawn);
        assertEquals("Ships in view: " + expected.size(), ((android.widget.TextView) activity.findViewById(co.telmero.FindShip2.R.id.mapTip)).getText().toString());
    }
}
