/*
 * Robolectric check of the map screen's first state. The search box holds its prompt text, the
 * ruler and track panels are GONE, and the scale label reads 15.3 km for the starting camera.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;

import android.view.View;

import co.telmero.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest extends Harness {

    @Test
    public void startsWithPanelsBound() {
        MapActivity activity = startMap();
        assertEquals("Ship name, MMSI, call sign or port", activity.searchPanel.searchBox.getText().toString());
        assertEquals(View.GONE, activity.rulerPanel.rulerLayout.getVisibility());
        assertEquals(View.GONE, activity.shipPanel.trackLayout.getVisibility());
        assertEquals("15.3 km", activity.scaleView.getText().toString());
    }
}
