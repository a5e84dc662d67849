package co.telmero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.preference.PreferenceManager;

import app.base.BaseSdkActivity;

import app.map.MapBridge;

import co.telmero.activity.MapActivity;
import co.telmero.manager.AdConfig;
import co.telmero.manager.AppSettings;
import co.telmero.manager.BunkerManager;
import co.telmero.manager.CityManager;
import co.telmero.manager.DataManager;
import co.telmero.manager.ShipManager;
import co.telmero.manager.WeatherManager;
import co.telmero.model.Ship;
import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.type.DrawableLabel;
import co.telmero.sdk.type.DrawableMarker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import shipserver.ShipServer;

/**
 * Starts the ship-data server stand-in for each test and points the SDK at it; the app itself is
 * started by Robolectric from the manifest, as Android would.
 */
public abstract class Harness {
    public ShipServer server;
    public static ActivityController<MapActivity> mapScreen;
    public static ActivityController<MainActivity> oldMainScreen;
    /** Every older main screen of this test: each keeps a refresh timer thread of its own. */
    private final List<MainActivity> oldMains = new ArrayList<>();

    @Before
    public void watchOldMainScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityCreated") && args[0] instanceof MainActivity) oldMains.add((MainActivity) args[0]);
                    return null;
                }));
    }

    @Before
    public void startServer() throws Exception {
        server = new ShipServer();
        SDKInterface.WriteConf("SERVER_URL", server.url());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.url()).commit();
    }

    /** The process would end here: its timers stop, answers on their way arrive, and the next test's app gets a new bridge. */
    @After
    public void stopServer() throws Exception {
        Field timer = MainActivity.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        for (MainActivity main : oldMains) ((Timer) timer.get(main)).cancel();
        answerOldRequests();
        server.stop();
        billing.BillingHelper.clearOwnedForTest();
        MapBridge.instance = null;
        for (Class<?> type : OLD_STATICS) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && (field.getName().equals("instance") || field.getName().equals("current"))) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Lets the older data layer's requests still on their way answer while this test's screens are up. */
    static void answerOldRequests() throws Exception {
        Field field = Class.forName("co.telmero.manager.ServerRequest").getDeclaredField("worker");
        field.setAccessible(true);
        for (int round = 0; round < 3; round++) {
            ((ExecutorService) field.get(null)).submit(() -> { }).get();
            idle();
        }
    }

    /** The older version's singletons and screens that hold themselves in a static field. */
    static final Class<?>[] OLD_STATICS = {DataManager.class, CityManager.class, AppSettings.class, WeatherManager.class,
            ShipManager.class, BunkerManager.class, AdConfig.class, MainActivity.class, SettingsActivity.class,
            BunkerActivity.class, FleetActivity.class, FleetCatActivity.class, ProductActivity.class, ShipActivity.class,
            ShipDocumentActivity.class, ShipDocumentDetailActivity.class, ShipGalleryActivity.class, ShipPhotoActivity.class,
            ShipPhotoBigActivity.class, WeatherActivity.class};

    /** The older main screen as the host starts it by explicit intent, its map last left over the strait at zoom 11. */
    public static MainActivity startOldMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("fs_map_info", Context.MODE_PRIVATE).edit()
                .putFloat("longitude", 103.9f).putFloat("latitude", 1.2f).putFloat("zoom", 11f).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        oldMainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = oldMainScreen.get();
        waitFor(() -> !oldShips(activity).isEmpty());
        return activity;
    }

    /** The mmsis of the ship markers on the older main screen's map. */
    public static List<Integer> oldShips(MainActivity activity) {
        List<Integer> mmsis = new ArrayList<>();
        for (Marker m : activity.map == null ? new ArrayList<Marker>() : activity.map.markers) {
            Ship ship = activity.getShipForMarker(m);
            if (ship != null && !mmsis.contains(ship.getMmsi()) && m.isVisible()) mmsis.add(ship.getMmsi());
        }
        return mmsis;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; answers from the server come on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The launcher screen, up once the first ships are on the map. */
    public static MapActivity startMap() {
        mapScreen = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = mapScreen.get();
        waitFor(() -> marker(activity.map, "SHIP_563012345") != null);
        return activity;
    }

    /** Back on the map screen from a screen opened over it. */
    public static void backToMap(Activity top) {
        top.finish();
        mapScreen.pause().resume();
        idle();
    }

    /** The next screen the app asked for; the started-activity queue is shared, so permission requests are passed over. */
    public static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null && intent.getData() == null) intent = shadowOf(from).getNextStartedActivity();
        return intent;
    }

    /** Starts the screen the activity asked for, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) fail("not started: " + type + ", but " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Where the device's location provider says it is. */
    public static void setDeviceLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A finger's tap on the view at (x, y). */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the marker where the map view draws it. */
    public static void tapMarker(MapActivity activity, String objID) {
        Point p = activity.map.getProjection().toScreenLocation(marker(activity.map, objID).getPosition());
        tap(activity.map.view, p.x, p.y);
    }

    /** The titles of the popup menu the screen shows. */
    public static List<String> menu(BaseSdkActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; activity.popupMenu != null && activity.popupMenu.isShowing() && i < activity.popupMenu.list.getChildCount(); i++) {
            titles.add(((TextView) activity.popupMenu.list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    public static void choose(BaseSdkActivity activity, String title) {
        activity.popupMenu.list.getChildAt(menu(activity).indexOf(title)).performClick();
        idle();
    }

    public static List<String> objIDs(GoogleMap map) {
        List<String> ids = new ArrayList<>();
        for (Marker m : map.markers) {
            Object tag = m.getTag();
            if (tag instanceof DrawableMarker) ids.add(((DrawableMarker) tag).objID);
            if (tag instanceof DrawableLabel) ids.add(((DrawableLabel) tag).objID);
        }
        return ids;
    }

    public static Marker marker(GoogleMap map, String objID) {
        if (map == null) return null;
        int i = objIDs(map).indexOf(objID);
        return i < 0 ? null : map.markers.get(i);
    }
}
