/*
 * Opens the ruler on the map screen, places points by tapping the map, and checks the distance,
 * travel time and arrival in its panel. It then checks units, undo, dragging a point, clearing and
 * closing. By the assertions' figures, one degree of longitude on the equator reads 60.04 nm, or
 * 111.19 km.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import co.telmero.activity.MapActivity;
import co.telmero.activity.RulerUnitsActivity;
import co.telmero.sdk.SDKInterface;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Measuring a route on the map with the ruler. */
@RunWith(RobolectricTestRunner.class)
public class RulerTest extends Harness {

    static MapActivity openRuler() {
        MapActivity activity = startMap();
        activity.findViewById(co.telmero.FindShip2.R.id.ruler).performClick();
        idle();
        // Every test needs the ruler panel open before map taps count as ruler points.
        assertEquals(View.VISIBLE, activity.rulerPanel.rulerLayout.getVisibility());
        return activity;
    }

    static String text(MapActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** 0.99933 degrees of longitude on the equator are 60.00 nm: at 12 kn that takes 5 h 00 min 00 s, so the clock's seconds never reach the ETA's minute. */
    @Test
    public void tapsGiveTheDistanceTimeAndArrival() {
        MapActivity activity = openRuler();
        activity.map.clickMap(new LatLng(0, 100));
        activity.map.clickMap(new LatLng(0, 100.99933));
        idle();
        activity.rulerPanel.speedBar.setProgress(12);
        // setProgress alone reports fromUser as false, so the listener is called with true, as a
        // user's drag would be.
        shadowOf(activity.rulerPanel.speedBar).getOnSeekBarChangeListener().onProgressChanged(activity.rulerPanel.speedBar, 12, true);
        activity.rulerPanel.etdText.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Date picker months count from zero, so month index 11 shows as month 12 in the ETA.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens the time picker next.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("60.00 nm", text(activity, co.telmero.FindShip2.R.id.tv_dist));
        assertEquals("5 h 00 min", text(activity, co.telmero.FindShip2.R.id.tv_cost));
        // Departure 08:00 plus the 5 h passage gives the 13:00 arrival.
        assertEquals("2026-12-20 13:00", text(activity, co.telmero.FindShip2.R.id.tv_eta));
        assertEquals(12, activity.rulerPanel.speedBar.getProgress());
        // Each of the two points is a draggable marker, and one polyline joins them.
        assertEquals(2, activity.map.markers.stream().filter(m -> m.isDraggable()).count());
        assertEquals(1, activity.map.polylines.size());
    }

    @Test
    public void unitsBackClearDragAndClose() {
        MapActivity activity = openRuler();
        activity.map.clickMap(new LatLng(0, 100));
        activity.map.clickMap(new LatLng(0, 101));
        activity.map.clickMap(new LatLng(0, 102));
        idle();
        // Two one-degree legs along the equator: 2 × 60.04 = 120.08 nm.
        assertEquals("120.08 nm", text(activity, co.telmero.FindShip2.R.id.tv_dist));
        activity.rulerPanel.distText.performClick();
        RulerUnitsActivity units = next(activity, RulerUnitsActivity.class);
        // The chosen unit row gets the check icon; after refresh the same path reads 120.08 nm ×
        // 1.852 = 222.39 km.
        units.onItemClick(units.getItem(6));
        assertTrue(units.getItem(6).getIcon() != null);
        backToMap(units);
        activity.rulerPanel.refresh();
        assertEquals("222.39 km", text(activity, co.telmero.FindShip2.R.id.tv_dist));
        // Back removes the last point, leaving one leg of 111.19 km.
        activity.rulerPanel.backButton.performClick();
        idle();
        assertEquals("111.19 km", text(activity, co.telmero.FindShip2.R.id.tv_dist));
        // Dragging the second point from 101° to 102° stretches the only leg to two degrees,
        // 222.39 km again.
        activity.map.dragMarker(marker(activity.map, "RULERPOINT_1"), new LatLng(0, 102));
        idle();
        assertEquals("222.39 km", text(activity, co.telmero.FindShip2.R.id.tv_dist));
        com.google.android.gms.maps.model.Marker point = marker(activity.map, "RULERPOINT_0");
        tapMarker(activity, "RULERPOINT_0");
        assertTrue(point.isInfoWindowShown());
        // Tapping a ruler point's open info window closes it.
        activity.map.clickInfoWindow(point);
        assertFalse(point.isInfoWindowShown());
        // Clear removes every point; the km unit stays.
        activity.rulerPanel.clearButton.performClick();
        idle();
        assertEquals("0.00 km", text(activity, co.telmero.FindShip2.R.id.tv_dist));
        // A point placed after clearing must also be removed when the ruler closes.
        activity.map.clickMap(new LatLng(0, 100));
        activity.findViewById(co.telmero.FindShip2.R.id.btn_close).performClick();
        idle();
        assertFalse(SDKInterface.GetInstance().RulerIsOpen());
        assertEquals(View.GONE, activity.rulerPanel.rulerLayout.getVisibility());
        assertTrue(objIDs(activity.map).stream().noneMatch(id -> id.startsWith("RULERPOINT")));
    }
}
