/*
 * Drives the older main screen through port weather, bunker prices and the product store, and
 * checks what each screen shows. Weather opens by tapping a port marker, which needs the port
 * preference set before the main screen starts. Bunker prices follow the ship selected on the map.
 * Banners and the interstitial appear or not according to what BillingHelper reports as owned. The
 * helpers read text views by id, find port markers by their weather name, and start screens the
 * app itself never opens.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import billing.BillingHelper;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.manager.DataManager;
import co.telmero.model.CurrentWeather;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older weather, bunker and product screens, and the ads the store's answer decides. */
@RunWith(RobolectricTestRunner.class)
public class OldWeatherBunkerStoreTest extends Harness {
    /**
     * The order of these ids is the order of every expected list compared with texts(w, WEATHER).
     */
    static final int[] WEATHER = {R.id.Vname, R.id.Vstate, R.id.Vtemp, R.id.Vwind, R.id.Vhumidity, R.id.VuvIndex,
            R.id.Vpressure, R.id.Vdewp, R.id.Vvisibility, R.id.Vppcp, R.id.Vtimezone, R.id.Vsun};

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(a, id));
        return out;
    }

    static MainActivity startWithPorts() {
        // commit writes synchronously, so the setting is stored before the main screen reads it at
        // start; apply could still be pending.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showPort_preference", true).commit();
        return startOldMain();
    }

    static void tapPort(MainActivity main, String name) {
        // Waits until the port's marker exists, since port() returns null until then and
        // clickMarker needs a real marker.
        waitFor(() -> port(main, name) != null);
        main.map.clickMarker(port(main, name));
    }

    static Marker port(MainActivity main, String name) {
        // Keys of portMarkers are markers and values their port weather; the first key whose
        // weather name matches wins, and null means no such port yet.
        for (Object m : main.portMarkers.keySet()) {
            if (((CurrentWeather) main.portMarkers.get(m)).getName().equals(name)) return (Marker) m;
        }
        return null;
    }

    static WeatherActivity openWeather(MainActivity main, String name) {
        tapPort(main, name);
        WeatherActivity w = next(main, WeatherActivity.class);
        // An empty condition field means the weather answer has not been shown yet.
        waitFor(() -> text(w, R.id.Vstate).length() > 0);
        return w;
    }

    static boolean adShown(Activity a) {
        // Any child in the ad container counts as a shown ad; an ad-free screen leaves it empty.
        return ((ViewGroup) a.findViewById(R.id.adView)).getChildCount() > 0;
    }

    /** A screen nothing in the app opens, started by the host. */
    static <T extends Activity> T open(Activity main, Class<T> type) {
        // setup() takes the screen through create, start and resume, so its views are ready on
        // return.
        return Robolectric.buildActivity(type, new Intent(main, type)).setup().get();
    }

    static View productRow(ProductActivity p) {
        // The first row of the list; the store tests expect a single product.
        return ((ListView) p.findViewById(R.id.productListView)).getChildAt(0);
    }

    @Test
    public void weatherOfATappedPortAndItsNextPage() {
        WeatherActivity w = openWeather(startWithPorts(), "SINGAPORE");
        assertEquals(Arrays.asList("SINGAPORE", "Partly cloudy", "31°C", "SW 12 km/h", "70%", "8", "1009 hPa", "24°C",
                "10 km", "N/A", "GMT+08:00", "07:01 / 19:08"), texts(w, WEATHER));
        assertTrue(((ImageView) w.findViewById(R.id.Vicon)).getDrawable() != null);
        assertTrue(text(w, R.id.Vdate).matches("\\w{3} \\d+ \\w{3} \\d\\d:\\d\\d"));

        w.findViewById(R.id.next).performClick();
        // The next page is a forecast: fields it lacks read N/A, while precipitation, N/A on the
        // first page, now reads 70%.
        assertEquals(Arrays.asList("SINGAPORE", "Thunderstorms", "31°C", "W 14 km/h", "78%", "N/A", "N/A", "N/A", "N/A",
                "70%", "GMT+08:00", "07:01 / 19:08"), texts(w, WEATHER));
        // The night button changes only condition, temperature and precipitation; name, wind and
        // the rest keep their values.
        w.findViewById(R.id.btn_weather_night2).performClick();
        assertEquals(Arrays.asList("Cloudy", "25°C", "40%"), texts(w, R.id.Vstate, R.id.Vtemp, R.id.Vppcp));
        w.findViewById(R.id.previous).performClick();
        assertEquals("Partly cloudy", text(w, R.id.Vstate));
    }

    @Test
    public void anotherPortTappedWhileTheWeatherIsOpenShowsItsFirstPage() {
        MainActivity main = startWithPorts();
        WeatherActivity w = openWeather(main, "SINGAPORE");
        w.findViewById(R.id.next).performClick();
        // The second tap reuses the weather screen already open: the same w switches to BATAM,
        // back on its first page with the second weather group hidden.
        tapPort(main, "BATAM");
        waitFor(() -> text(w, R.id.Vname).equals("BATAM"));
        assertEquals("Partly cloudy", text(w, R.id.Vstate));
        assertEquals(View.GONE, w.findViewById(R.id.weather_group2).getVisibility());
    }

    @Test
    public void aPortTheServerHasNoWeatherForShowsNone() {
        MainActivity main = startWithPorts();
        // tapPort waits for SINGKEP's marker, so the camera is moved to that area first.
        main.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-0.5, 104.6), 11));
        tapPort(main, "SINGKEP");
        WeatherActivity w = next(main, WeatherActivity.class);
        // Waiting until OkHttp's dispatcher has no running calls, then idling, lets the server's
        // empty answer reach the screen before any button is pressed.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        // Next, day and now each still leave every weather field empty.
        for (int b : new int[] {R.id.next, R.id.btn_weather_day, R.id.btn_weather_now}) w.findViewById(b).performClick();
        for (String t : texts(w, WEATHER)) assertEquals("", t);
    }

    @Test
    public void bunkerPricesOfTheSelectedShipsPortAndAFuelsChart() {
        MainActivity main = startOldMain();
        // A copy is iterated because clicks may change map.markers. The first click selects the
        // ship and the second opens its ship screen.
        for (Marker m : new ArrayList<>(main.map.markers)) {
            if (main.getShipForMarker(m) != null && main.getShipForMarker(m).getMmsi() == 563012345) {
                main.map.clickMarker(m);
                main.map.clickMarker(m);
            }
        }
        // The ship screen is closed at once; the bunker screen needs the selected ship's detail,
        // which is awaited next.
        next(main, ShipActivity.class).finish();
        waitFor(() -> DataManager.getInstance().getSelectedShip().getDetail() != null);
        BunkerActivity b = open(main, BunkerActivity.class);
        waitFor(() -> b.bunkers.size() == 4);
        // Port, MGO price and the three changes come back padded with leading spaces, and the
        // expected strings keep them.
        assertEquals(Arrays.asList("  SINGAPORE (SG)", "       726.00", "  +1.50", "  -4.50", "  0.00"),
                texts(b, R.id.VPort, R.id.VMGO, R.id.VMGOChange, R.id.VIFO380Change, R.id.VMDOChange));
        // A rise shows green, a fall red and no change dark grey (0xFF212121), matching the views
        // below in order.
        int[] colours = {b.getResources().getColor(R.color.green), b.getResources().getColor(R.color.red), 0xFF212121};
        int[] views = {R.id.VMGOChange, R.id.VIFO380Change, R.id.VMDOChange};
        for (int i = 0; i < 3; i++) assertEquals(colours[i], ((TextView) b.findViewById(views[i])).getCurrentTextColor());

        b.findViewById(R.id.button_mgo).performClick();
        // Robolectric does not render views by itself, so the chart is drawn once into a 320 by
        // 100 bitmap before it is tapped.
        b.chartView.draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)));
        // A tap 20 px from the right edge lands on the newest price; one at x 60 lands on an older
        // one.
        assertEquals("2025-12-01  $726/mt", tapChart(b, b.chartView.getWidth() - 20));
        assertEquals("2025-11-10  $719/mt", tapChart(b, 60));
    }

    static String tapChart(BunkerActivity b, int x) {
        // Taps at height 20, then idles so the toast raised by the tap is posted before it is
        // read.
        tap(b.chartView, x, 20);
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bunkerScreenWithNoShipSelectedShowsNoPrices() {
        // With no ship selected, the port field stays empty.
        assertEquals("", text(open(startOldMain(), BunkerActivity.class), R.id.VPort));
    }

    @Test
    public void productsListedAndAPurchaseLeftUnpaid() {
        MainActivity main = startOldMain();
        ProductActivity p = open(main, ProductActivity.class);
        assertEquals(1, ((ListView) p.findViewById(R.id.productListView)).getAdapter().getCount());
        TextView title = productRow(p).findViewById(R.id.ItemTitle), text = productRow(p).findViewById(R.id.ItemText);
        // The row shows the product title, then its description with the product id in
        // parentheses.
        assertEquals("Remove ads / Remove ads (remove_ads)", title.getText() + " / " + text.getText());
        productRow(p).performClick();
        idle();
        // No toast and no ad-free flag: the purchase started by the tap is never paid, so the main
        // screen keeps its banner.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.getInstance().isAdFree());
        assertTrue(adShown(main));
    }

    @Test
    public void bannersAndTheInterstitialShowWhileNotAdFree() {
        MainActivity main = startWithPorts();
        assertTrue(adShown(main));
        assertTrue(adShown(openWeather(main, "SINGAPORE")));
        // Back on the main screen opens the interstitial; after it is dismissed, a second back
        // opens it again.
        main.onBackPressed();
        assertTrue(main.interstitialAd.dialog.isShowing());
        main.interstitialAd.dialog.dismiss();
        idle();
        main.onBackPressed();
        assertTrue(main.interstitialAd.dialog.isShowing());
    }

    @Test
    public void adsGoneWhenTheTestMarksRemoveAdsOwned() {
        // Marked owned before the main screen starts, so the ad-free state is in place from the
        // first screen on.
        BillingHelper.setOwnedForTest(AppSettings.SKU_REMOVE_ADS);
        MainActivity main = startWithPorts();
        assertFalse(adShown(main));
        assertFalse(adShown(openWeather(main, "SINGAPORE")));
        main.onBackPressed();
        // While ad-free, back never creates the interstitial's dialog.
        assertNull(main.interstitialAd.dialog);
    }

    @Test
    public void refreshReloadsWhatTheStoreNowSays() {
        MainActivity main = startOldMain();
        ProductActivity p = open(main, ProductActivity.class);
        // Marked owned after the product screen has loaded, so only the refresh can pick it up.
        BillingHelper.setOwnedForTest(AppSettings.SKU_REMOVE_ADS);
        p.findViewById(R.id.refresh).performClick();
        idle();
        // The owned product's row is drawn at half alpha, and the main screen drops its banner as
        // well.
        assertEquals(0.5f, productRow(p).getAlpha(), 0);
        assertFalse(adShown(main));
    }

    @Test
    public void aProductTappedWhileTheTurnedMainScreenSetsTheStoreUpAsksToRetryLater() {
        // Built directly rather than through startOldMain, so the test keeps the controller it
        // needs to turn the screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ProductActivity p = open(main.get(), ProductActivity.class);
        Configuration turned = new Configuration(main.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The turn happens while the product screen is open; a product tapped then gets the
        // retry-later toast instead of a purchase.
        main.configurationChange(turned);
        productRow(p).performClick();
        assertEquals(p.getString(R.string.product_retry_later), ShadowToast.getTextOfLatestToast());
    }
}
