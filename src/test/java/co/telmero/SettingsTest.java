/*
 * Opens the settings and layer screens from the map screen and checks that each row changes the
 * map, the SDK or the screen it opens. Switch rows are flipped through ListItem.ViewHolder's
 * handler directly. Other rows go through the screen's own item click. Each step is followed by
 * idle so the change reaches the map. Because flip toggles the current state, each assertion
 * depends on the state the steps before it left, starting from the defaults.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.base.ItemListActivity;
import app.list.ListItem;

import co.telmero.activity.LangActivity;
import co.telmero.activity.LayerActivity;
import co.telmero.activity.MapActivity;
import co.telmero.activity.MapTypeActivity;
import co.telmero.activity.SettingsActivity;
import co.telmero.activity.ShipFilterActivity;
import co.telmero.activity.ShipUnitsActivity;
import co.telmero.activity.WebActivity;
import co.telmero.sdk.SDKInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Every row of the settings and layer screens does what its screen says. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Harness {

    static ListItem row(ItemListActivity a, String title) {
        // Only rows with a leading tag count, so a title match without one is skipped; no match
        // fails the test at once instead of returning null.
        for (int i = 0; i < a.listManager.adapter.getCount(); i++) if (a.getItem(i).getTitle().equals(title) && a.getItem(i).getLeadingTag() != null) return a.getItem(i);
        throw new AssertionError("no row " + title);
    }

    /** What the row's switch does when flipped. */
    static void flip(ItemListActivity a, String title) {
        ListItem item = row(a, title);
        // Passes no view and the opposite of the row's checked state, as if the user had flipped
        // its switch.
        ListItem.ViewHolder.onCheckedChanged(item, a, null, !item.isChecked());
        idle();
    }

    static void tapRow(ItemListActivity a, String title) {
        a.onItemClick(row(a, title));
        idle();
    }

    static <T extends ItemListActivity> T open(MapActivity map, int button, Class<T> type) {
        map.findViewById(button).performClick();
        // next returns the screen the button's click started.
        return next(map, type);
    }

    @Test
    public void mapSwitchesChangeTheMap() {
        MapActivity map = startMap();
        SettingsActivity settings = open(map, co.telmero.FindShip2.R.id.settings, SettingsActivity.class);
        flip(settings, "Scale");
        // Scale and Ship count start switched on, so one flip each hides their views.
        assertEquals(View.INVISIBLE, map.scaleView.getVisibility());
        flip(settings, "Ship count");
        assertEquals(View.INVISIBLE, map.mapTip.getVisibility());
        flip(settings, "Grid");
        // Switching the grid on draws 54 polylines, and switching it off removes them all.
        assertEquals(54, map.map.polylines.size());
        flip(settings, "Grid");
        assertEquals(0, map.map.polylines.size());
        tapRow(settings, "Map type");
        MapTypeActivity types = next(settings, MapTypeActivity.class);
        tapRow(types, "Hybrid");
        // 4 is GoogleMap.MAP_TYPE_HYBRID; OpenStreetMap sets MAP_TYPE_NONE (0), shows the OSM tile
        // layer instead and marks its own row with the icon.
        assertEquals(4, map.map.getMapType());
        tapRow(types, "OpenStreetMap");
        assertEquals(0, map.map.getMapType());
        assertTrue(map.appState.osmLayer.isVisible());
        assertNotNull(row(types, "OpenStreetMap").getIcon());
    }

    @Test
    public void languageSwitchesTheTexts() {
        MapActivity map = startMap();
        SettingsActivity settings = open(map, co.telmero.FindShip2.R.id.settings, SettingsActivity.class);
        tapRow(settings, "Language");
        LangActivity lang = next(settings, LangActivity.class);
        tapRow(lang, "Deutsch");
        // The map screen behind the settings switches its search hint to German without being
        // reopened.
        assertEquals("Schiffsname, MMSI, Rufzeichen oder Hafen", map.searchPanel.searchBox.getText().toString());
        assertEquals("Sprache", lang.titleView.getText().toString());
    }

    @Test
    public void aboutAndStoreRowsOpenTheirPages() {
        MapActivity map = startMap();
        SettingsActivity settings = open(map, co.telmero.FindShip2.R.id.settings, SettingsActivity.class);
        tapRow(settings, "Terms of use");
        Intent terms = nextIntent(settings);
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // The page URL is built on the test server's address and passed as the url extra;
        // WebActivity loads exactly that and titles itself after the row.
        assertEquals(server.url() + "/terms", terms.getStringExtra("url"));
        WebActivity page = org.robolectric.Robolectric.buildActivity(WebActivity.class, terms).setup().get();
        assertEquals(server.url() + "/terms", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Terms of use", ((TextView) page.findViewById(co.telmero.FindShip2.R.id.title)).getText().toString());
        tapRow(settings, "Feedback");
        // Feedback starts a mailto intent, and Rate this app starts a market link for the app's
        // package.
        assertEquals("mailto:feedback@support.example", nextIntent(settings).getData().toString());
        tapRow(settings, "Contribute");
        co.telmero.activity.ContributorActivity contribute = next(settings, co.telmero.activity.ContributorActivity.class);
        // Item 1 of the contributor screen holds the text about volunteer receivers.
        assertTrue(contribute.getItem(1).getTitle().startsWith("Ship positions come from receivers run by volunteers.\n"));
        tapRow(settings, "Rate this app");
        assertEquals("market://details?id=co.telmero.FindShip2", nextIntent(settings).getData().toString());
    }

    @Test
    public void layerRowsDrawLabelsZonesMarkersAndCharts() {
        MapActivity map = startMap();
        LayerActivity layers = open(map, co.telmero.FindShip2.R.id.layer, LayerActivity.class);
        flip(layers, "Ship names");
        // Each ship name is its own marker, keyed SHIPLABEL_ plus the MMSI.
        assertNotNull(marker(map.map, "SHIPLABEL_244650001"));
        flip(layers, "ECA zones");
        // Switching on ECA zones adds two ECA_ objects, and mile markers add four MILE_ objects.
        assertEquals(2, objIDs(map.map).stream().filter(id -> id.startsWith("ECA_")).count());
        flip(layers, "Mile markers");
        assertEquals(4, objIDs(map.map).stream().filter(id -> id.startsWith("MILE_")).count());
        flip(layers, "Sea marks");
        assertTrue(map.appState.seamarkLayer.isVisible());
        flip(layers, "NOAA charts");
        assertTrue(map.appState.noaaLayer.isVisible());
        tapRow(layers, "Font size");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) dialog.findViewById(co.telmero.FindShip2.R.id.bar)).setProgress(10);
        assertEquals("Font size: 18", ((TextView) dialog.findViewById(co.telmero.FindShip2.R.id.title)).getText().toString());
        dialog.findViewById(co.telmero.FindShip2.R.id.okBtn).performClick();
        assertEquals(18, ((co.telmero.sdk.type.DrawableLabel) marker(map.map, "SHIPLABEL_244650001").getTag()).fontSize);
        assertEquals("18", row(layers, "Font size").getValue());
    }

    @Test
    public void shipFilterAndUnitsChangeTheShipsShown() {
        MapActivity map = startMap();
        LayerActivity layers = open(map, co.telmero.FindShip2.R.id.layer, LayerActivity.class);
        tapRow(layers, "Ship filter");
        ShipFilterActivity filter = next(layers, ShipFilterActivity.class);
        tapRow(filter, "Cargo");
        // A type row toggles: the first tap removes ship 563012345 and the row's icon, and the
        // second tap restores the ship.
        assertNull(marker(map.map, "SHIP_563012345"));
        assertNull(row(filter, "Cargo").getIcon());
        tapRow(filter, "Cargo");
        assertNotNull(marker(map.map, "SHIP_563012345"));
        flip(filter, "Show stopped ships");
        // Turning stopped ships off hides ship 538007777; turning all ships off removes every
        // SHIP_ object.
        assertNull(marker(map.map, "SHIP_538007777"));
        flip(filter, "Show ships");
        assertTrue(objIDs(map.map).stream().noneMatch(id -> id.startsWith("SHIP_")));
        // Ships are switched back on, since the speed unit check below needs 563012345 drawn.
        flip(filter, "Show ships");
        filter.finish();
        tapRow(layers, "Speed unit");
        ShipUnitsActivity units = next(layers, ShipUnitsActivity.class);
        tapRow(units, "km/h");
        // The ship screen shows 12.4 kn for this vessel: 12.4 × 1.852 = 22.96, shown as 23.0 km/h,
        // with the course after the slash.
        assertEquals("23.0 km/h / 245°", marker(map.map, "SHIP_563012345").getSnippet());
        // Selecting the ship through the SDK shows that its ship info uses the new unit too.
        SDKInterface.GetInstance().SetCurrShip(563012345, false);
        assertEquals("Speed: 23.0 km/h", SDKInterface.GetInstance().GetShipInfo().speedDesc);
        // Only the chosen unit row keeps its icon.
        assertFalse(row(units, "kn").getIcon() != null);
    }
}
