/*
 * Checks the app's wiring from its start by driving the shared mapScreen controller through pause,
 * stop, start and destroy. The checks cover the SDK's active flag following foreground and
 * background, a timer reloading ships, the location permission flow and later location updates,
 * and banner and interstitial ads governed by configured rates. They also cover the MapBridge
 * singleton keeping its ad controller across map screens, the progress HUD, and the layout on
 * short screens.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.map.MapBridge;
import app.ui.AdController;

import co.telmero.activity.CompanyActivity;
import co.telmero.activity.MapActivity;
import co.telmero.activity.SettingsActivity;
import co.telmero.sdk.SDKInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The app's own wiring from its start: lifecycle, permissions, location, ads and the HUD. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends Harness {

    static ViewGroup adLayout(android.app.Activity a) {
        return (ViewGroup) a.findViewById(co.telmero.FindShip2.R.id.adLayout);
    }

    @Test
    public void foregroundAndBackgroundReachTheSdk() {
        MapActivity map = startMap();
        assertTrue(SDKInterface.GetInstance().IsAppActive());
        // A messaging token must be stored in the SDK config once the map screen is up.
        assertFalse(SDKInterface.GetConf("FCM_TOKEN").isEmpty());
        mapScreen.pause().stop();
        assertFalse(SDKInterface.GetInstance().IsAppActive());
        mapScreen.start().resume();
        assertTrue(SDKInterface.GetInstance().IsAppActive());
        assertTrue(map.adsInitRequested.get());
    }

    @Test
    public void theTimerReloadsTheShipsInViewWhileActive() {
        MapActivity map = startMap();
        // Field 17 of the server's record for this ship is set to 103.95, and the marker's
        // longitude passing 103.94 shows that field reaches the map.
        server.ships.get("563012345")[17] = "103.95";
        // Advancing the looper clock by 31 seconds must fire the refresh timer at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> marker(map.map, "SHIP_563012345").getPosition().longitude > 103.94);
    }

    @Test
    public void locateMovesTheMapAfterTheGrant() {
        setDeviceLocation(1.2, 103.9);
        MapActivity map = startMap();
        map.findViewById(co.telmero.FindShip2.R.id.locate).performClick();
        // The first tap only asks for the permission, with request code 2.
        assertEquals(2, shadowOf(map).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(map.map.myLocationEnabled);
        // Once granted, a second tap moves the camera to the device location at zoom 12.
        map.findViewById(co.telmero.FindShip2.R.id.locate).performClick();
        assertEquals(1.2, map.map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(12, map.map.getCameraPosition().zoom, 0);
        mapScreen.pause().stop().destroy();
        setDeviceLocation(3.0, 101.3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the map screen is destroyed, the new device location must not reach the bridge,
        // which keeps 1.2.
        assertEquals(1.2, MapBridge.getInstance().location.getLatitude(), 1e-9);
    }

    @Test
    public void screensThatAskForAdsGetABanner() {
        MapActivity map = startMap();
        map.findViewById(co.telmero.FindShip2.R.id.settings).performClick();
        SettingsActivity settings = next(map, SettingsActivity.class);
        idle();
        assertEquals(View.VISIBLE, adLayout(settings).getVisibility());
        assertEquals("Ad", ((TextView) ((ViewGroup) adLayout(settings).getChildAt(0)).getChildAt(0)).getText().toString());
        // Setting the banner rate to 0 must leave a newly opened screen's ad layout empty.
        SDKInterface.WriteConf("ADMOB_BANNER_RATE", "0");
        map.findViewById(co.telmero.FindShip2.R.id.settings).performClick();
        SettingsActivity noAd = next(map, SettingsActivity.class);
        idle();
        assertEquals(0, adLayout(noAd).getChildCount());
    }

    @Test
    public void theInterstitialShowsOnceUntilTheNextForeground() {
        startMap();
        AdController ads = MapBridge.getInstance().adController;
        assertNotNull(ads.popAd);
        mapScreen.pause().resume();
        assertTrue(AdController.interstitialShown);
        // Showing the interstitial uses up the loaded ad, and an ad loaded later is kept until the
        // next foreground.
        assertNull(ads.popAd);
        AdController.loadPopAd();
        idle();
        c3.a_2 loaded = ads.popAd;
        mapScreen.pause().resume();
        // A resume alone does not count as a return to the foreground, so the loaded ad stays
        // unshown until stop and start.
        assertEquals(0, loaded.shown);
        mapScreen.pause().stop().start();
        assertEquals(1, loaded.shown);
    }

    @Test
    public void popRateZeroShowsNoInterstitial() {
        SDKInterface.WriteConf("ADMOB_POP_RATE", "0");
        startMap();
        AdController ads = MapBridge.getInstance().adController;
        mapScreen.pause().resume();
        assertFalse(AdController.interstitialShown);
        // With a pop rate of 0, the ad is still loaded but never shown.
        assertNotNull(ads.popAd);
    }

    @Test
    public void adsAndConsentAreSetUpOncePerProcessAndTheMapScreenDroppedOnDestroy() {
        startMap();
        AdController ads = MapBridge.getInstance().adController;
        mapScreen.pause().stop().destroy();
        // Destroying the map screen clears the bridge's reference to it, but the ad controller
        // survives. A second map screen reuses that controller and registers itself.
        assertNull(MapBridge.getInstance().mapActivityRef);
        MapActivity again = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertSame(ads, MapBridge.getInstance().adController);
        assertSame(again, MapBridge.getInstance().mapActivityRef.get());
    }

    @Test
    public void theProgressHudShowsOnTheCurrentScreenUntilTheAnswer() {
        MapActivity map = startMap();
        SDKInterface.GetInstance().SetCurrShip(563012345, false);
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class,
                new android.content.Intent(map, CompanyActivity.class).putExtra("imo", "9100002").putExtra("title", "x")).setup().get();
        waitFor(() -> !company.isProgressShowing());
        // The HUD shows on the current screen as soon as the request is made, before any answer.
        SDKInterface.GetInstance().RequestCompany("9100003");
        assertTrue(company.isProgressShowing());
        waitFor(() -> !company.isProgressShowing());
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void shortScreensHideTheZoomGroup() {
        MapActivity map = startMap();
        // On a 320 by 360 dp screen, the zoom group is hidden but keeps its space.
        assertEquals(View.INVISIBLE, map.findViewById(co.telmero.FindShip2.R.id.locateZoom).getVisibility());
    }
}
