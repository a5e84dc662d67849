/*
 * Connects the map SDK, reached through SDKInterface, to a GoogleMap and to whichever Android
 * activity is current. The SDK calls instance methods to draw and change markers, labels, lines
 * and circles. Each map object goes into one of three LongSparseArrays keyed by the SDK's mapID,
 * so later update, lookup and remove calls can find it; the bridge in turn calls the SDK for
 * redraws, timer ticks and HTTP results. The activity is held weakly, and getActivity treats a
 * finishing activity as absent, so most UI methods do nothing without a live screen and move their
 * work to the UI thread with runOnUiThread. attachViews must run before anything is drawn, and
 * initTileOverlays before setMapMode.
 */
package app.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import co.telmero.App;
import co.telmero.activity.AccountActivity;
import co.telmero.activity.CareerActivity;
import co.telmero.activity.FleetActivity;
import co.telmero.activity.LoginActivity;
import co.telmero.activity.MapActivity;
import co.telmero.activity.ModifyPwdActivity;
import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.SDKMessage;
import co.telmero.sdk.type.DrawableCircle;
import co.telmero.sdk.type.DrawableLabel;
import co.telmero.sdk.type.DrawableLine;
import co.telmero.sdk.type.DrawableMarker;
import co.telmero.sdk.type.MarkerInfo;
import co.telmero.sdk.type.SdkPoint;
import co.telmero.sdk.type.SdkShip;
import co.telmero.sdk.type.SdkSize;

import com.google.android.gms.maps.model.LatLng;

import app.base.BaseSdkActivity;
import androidx.fragment.app.FragmentActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.ui.AdController;
import app.util.DeviceInfo;
import app.util.DrawableCache;
import app.util.TextUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MapBridge {
    /**
     * Filled by initMessageCodes with each SDKMessage name mapped to its ordinal; getMessageCode
     * reads it, so any lookup before that call yields -1.
     */
    public static final Map messageCodes = new HashMap<String, Integer>();
    /**
     * Created on the first getInstance call and then kept for the rest of the process.
     */
    public static MapBridge instance = null;

    /**
     * Shared by httpGet and httpPost: connecting gives up after 5 seconds, and a read or write
     * gives up after 10 seconds without progress.
     */
    public final OkHttpClient httpClient;
    /**
     * Live map objects keyed by the SDK's mapID; markers holds both icon markers and rendered
     * labels, and removeOverlay searches markers, then polylines, then circles.
     */
    public final LongSparseArray markers;
    public final LongSparseArray polylines;
    public final LongSparseArray circles;
    /**
     * Guards location, which setLocation writes and getCurrentPoint reads, so a reader never sees
     * half of a replacement.
     */
    public final Object lock = new Object();
    /**
     * Held weakly so a closed screen is not kept alive by the bridge; written by setActivity and
     * read through getActivity.
     */
    public WeakReference activityRef;
    /**
     * Set by attachViews; each user first checks that the referent still exists.
     */
    public WeakReference titleView;
    public WeakReference panelView;
    public WeakReference trackView;
    /**
     * Set by setMapActivity and attachActivity and cleared by release; refreshMap and
     * updateRulerPanel reach the map screen through it even when another activity is current.
     */
    public WeakReference mapActivityRef;
    /**
     * Null until attachViews; the drawing and camera methods check it first and return 0, an empty
     * point or nothing.
     */
    public GoogleMap map;
    public Location location;
    public AdController adController;
    public SparseArray cache = new SparseArray();
    /**
     * Chart tile layers created by initTileOverlays; they stay null if that ran without a map.
     */
    public TileOverlay noaaLayer;
    public TileOverlay osmLayer;
    public TileOverlay seamarkLayer;
    public boolean selecting;

    /**
     * The three overlay registries start empty; the map and views arrive later through
     * attachViews.
     */
    public MapBridge() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        markers = new LongSparseArray<>();
        polylines = new LongSparseArray<>();
        circles = new LongSparseArray<>();
    }

    /**
     * Example: the name of kRulerShowPanel yields that constant's ordinal; a name with no entry
     * yields -1 instead of throwing.
     */
    public static int getMessageCode(String msg) {
        Integer code = (Integer) messageCodes.get(msg);
        return code == null ? -1 : code;
    }

    public static MapBridge getInstance() {
        if (instance == null) {
            instance = new MapBridge();
        }
        return instance;
    }

    /**
     * Static so that showInfo can post it from a UI-thread lambda; the single OK button only
     * closes the dialog.
     */
    public static void showInfoDialog(BaseSdkActivity activity, String title, String message) {
        (new AlertDialog.Builder(activity))
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(SDKInterface.GetString("COMMON_OK"), null)
                .create()
                .show();
    }

    /**
     * Calling this again is harmless, because put overwrites each name with the same ordinal.
     */
    public static void initMessageCodes() {
        SDKMessage[] msgs = SDKMessage.values();
        for (SDKMessage msg : msgs)
            messageCodes.put(msg.toString(), msg.ordinal());
    }

    public static void onSdkTimer() {
        SDKInterface.GetInstance().OnTimer();
    }

    /**
     * These static wrappers let the OnUi methods post SDK calls to the UI thread as lambdas or
     * method references.
     */
    public static void redraw(int ptType) {
        SDKInterface.GetInstance().Redraw(ptType);
    }

    public static void redrawCurrentShip() {
        SDKInterface.GetInstance().RedrawCurrShip();
    }

    public static void clearLayer(int ptType) {
        SDKInterface.GetInstance().Clear(ptType);
    }

    /**
     * Click target for the open button built in showConfirmDialog; dialog and which are ignored.
     */
    public static void openAppStore(BaseSdkActivity activity, DialogInterface dialog, int which) {
        DeviceInfo.openLink(activity, SDKInterface.GetInstance().GetURLConf().appstoreURL2);
    }

    /**
     * The SDK logout runs before the activity finishes, so the session is ended even though the
     * screen goes away.
     */
    public static void logoutAndFinish(BaseSdkActivity activity, DialogInterface dialog, int which) {
        SDKInterface.GetInstance().Logout();
        activity.finish();
    }

    public static void openLogin(BaseSdkActivity activity, DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Releases the ad controller and drops it; a second call does nothing because the field is
     * then null.
     */
    public void cancelPendingTask() {
        if (adController != null) {
            adController.release();
            adController = null;
        }
    }

    /**
     * Runs from the 2000 ms postDelayed in showTokenDescThenFinish.
     */
    private void showTokenDescDelayed(final int token) {
        showTokenDesc(token);
    }

    /**
     * GetTokenDesc supplies the title at index 0 and the message at index 1. Token 4 gets a plain
     * info dialog. Every other token gets a dialog whose OK button, set as the negative button,
     * opens LoginActivity, while Cancel only closes it.
     */
    public final void showTokenDesc(int token) {
        BaseSdkActivity activity = getActivity();
        if (activity == null)
            return;

        String[] desc = SDKInterface.GetInstance().GetTokenDesc(token);
        if (token == 4) {
            showInfo(desc[0], desc[1]);
        } else {
            (new AlertDialog.Builder(activity))
                    .setTitle(desc[0])
                    .setMessage(desc[1])
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(SDKInterface.GetString("COMMON_CANCEL"), null)
                    .setNegativeButton(SDKInterface.GetString("COMMON_OK"), (dialog, which) -> openLogin(activity, dialog, which))
                    .create()
                    .show();
        }
    }

    private void showTokenDescThenFinish(BaseSdkActivity activity, int token) {
        // Account-related screens are closed first and the dialog is shown after a short delay
        if (activity instanceof AccountActivity || activity instanceof CareerActivity || activity instanceof ModifyPwdActivity) {
            activity.finish();
            // getActivity ignores finishing activities, so the delayed call shows a dialog only if
            // the next screen has registered through setActivity within those 2 seconds; otherwise
            // nothing appears.
            new Handler().postDelayed(() -> showTokenDescDelayed(token), 2000);
        } else {
            showTokenDesc(token);
        }
    }

    public void toggleFleetShip() {
        FragmentActivity hostActivity = getActivity();
        if (hostActivity == null)
            return;

        SDKInterface sdki = SDKInterface.GetInstance();
        SdkShip shipInfo = sdki.GetShipInfo();
        Intent intent;
        // A ship already in the fleet is removed at once, with no confirmation.
        if (shipInfo.inFleet) {
            sdki.DeleteFleetShip(shipInfo.mmsi);
        } else {
            // The SDK's remaining-count check must pass before the fleet picker opens; a failed
            // check returns silently.
            if (!sdki.CheckLeftFleetShipCount()) {
                return;
            }

            // FleetActivity receives "from"="ship_addto" and the ship's MMSI, and is started with
            // request code 0.
            intent = new Intent(hostActivity, FleetActivity.class);
            intent.putExtra("from", "ship_addto");
            intent.putExtra("fromMmsi", shipInfo.mmsi);
            hostActivity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Target of showDialog's UI-thread lambda; negText becomes the label of the button that opens
     * the store link.
     */
    private void showDialogNow(String title, String message, String negText) {
        showConfirmDialog(title, message, negText);
    }

    /**
     * Any progress overlay is hidden first, then the dialog path runs on the UI thread.
     */
    public void showTokenDescOnUi(final int token) {
        dismissOverlay();
        BaseSdkActivity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(() -> showTokenDescThenFinish(activity, token));
    }

    /**
     * Returns null when no activity was set, when it was collected, or when it is finishing, so
     * callers treat a closing screen as absent.
     */
    public final BaseSdkActivity getActivity() {
        if (activityRef == null)
            return null;
        BaseSdkActivity activity = (BaseSdkActivity) activityRef.get();
        return activity != null && !activity.isFinishing() ? activity : null;
    }

    public String getDeviceToken() {
        return DeviceInfo.getAppVersion();
    }

    public String getDeviceType() {
        return DeviceInfo.getEmptyString();
    }

    /**
     * Each call returns a provider bound to one chart type. Google Maps calls getTile off the main
     * thread, so the blocking download below runs directly.
     */
    public final TileProvider createTileProvider(final String type) {
        return new TileProvider() {
            // Downloads a 256x256 chart tile from the URL supplied by the SDK
            @Override
            public Tile getTile(int x, int y, int z) {
                // A URL that cannot be built yields NO_TILE, which the map treats as "no tile
                // here".
                URL url = buildUrl(x, y, z);
                if (url == null) {
                    return NO_TILE;
                }

                // try-with-resources closes the stream on both the success and the error path.
                try (InputStream inputStream = url.openConnection().getInputStream()) {
                    // Copies the whole response in 4096-byte chunks until read returns -1; the
                    // encoded image is passed on with a fixed 256x256 size.
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                    return new Tile(256, 256, output.toByteArray());
                } catch (IOException ioException) {
                    // Returning null tells the map the tile is unavailable for now, unlike
                    // NO_TILE.
                    return null;
                }
            }

            public URL buildUrl(int x, int y, int z) {
                // The SDK takes the zoom before x and y.
                String urlString = SDKInterface.GetInstance().GetChartURL(type, z, x, y);
                try {
                    return new URL(urlString);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    public String getDeviceModel() {
        return DeviceInfo.getDeviceId();
    }

    /**
     * Example: English in the United States gives "en_US"; a locale with no country gives "en_".
     */
    public String getLocaleCode() {
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    /**
     * Only the markers registry is searched, so the id of a line or circle, or an unknown id,
     * gives null.
     */
    public MarkerInfo getMarkerInfo(long id) {
        Marker marker = (Marker) markers.get(id);
        return marker == null ? null : buildMarkerInfo(marker);
    }

    /**
     * Markers without a tag give null. Tags of other types give position-only info. Coordinates
     * are stored as x = longitude and y = latitude, and the screen position is added when a map
     * exists.
     */
    public MarkerInfo buildMarkerInfo(Marker marker) {
        Object obj = marker.getTag();
        if (obj == null) {
            return null;
        } else {
            LatLng ll = marker.getPosition();
            MarkerInfo info = new MarkerInfo();
            info.x = (float) ll.longitude;
            info.y = (float) ll.latitude;
            fillScreenPos(info);
            String[] splitted;
            if (obj instanceof DrawableMarker) {
                DrawableMarker m = (DrawableMarker) obj;
                // An objID such as "ship_123" gives type "ship" and objID "123"; "abc" or "a_b_c"
                // do not split into exactly two parts, so both fields stay unset.
                splitted = m.objID.split("_");
                if (splitted.length == 2) {
                    info.type = splitted[0];
                    info.objID = splitted[1];
                }

                info.tag = m.tag;
                info.mapID = m.mapID;
                return info;
            } else if (obj instanceof DrawableLabel) {
                DrawableLabel m = (DrawableLabel) obj;
                splitted = m.objID.split("_");
                if (splitted.length == 2) {
                    info.type = splitted[0];
                    info.objID = splitted[1];
                }

                info.tag = m.tag;
                info.mapID = m.mapID;
                // Labels also report the pixel size that measureLabel stored when their icon was
                // built.
                info.width = m.width;
                info.height = m.height;
                return info;
            } else {
                return info;
            }
        }
    }

    public SdkPoint getCurrentPoint() {
        SdkPoint point = new SdkPoint();
        // Both coordinates come from the same Location; before any setLocation, the fresh SdkPoint
        // is returned with its fields unchanged.
        synchronized (lock) {
            if (location != null) {
                point.x = (float) location.getLongitude();
                point.y = (float) location.getLatitude();
            }
        }
        return point;
    }

    public String getScreenInfo() {
        SdkSize size = DeviceInfo.getScreenSize();
        // Locale.ENGLISH keeps the digits ASCII. Example: user agent "UA" and a 1080x1920 screen
        // give "UA*1080x1920", with fractional sizes truncated.
        String screenString = String.format(Locale.ENGLISH, "%dx%d", (int) size.width, (int) size.height);
        return DeviceInfo.getUserAgent() + "*" + screenString;
    }

    public SdkSize getScreenSize() {
        return DeviceInfo.getScreenSize();
    }

    /**
     * The extra string is sent as a header named "extra". Only a 2xx response with a body counts
     * as success; every other outcome calls OnHttpError with the same type, url and fileName so
     * the SDK can match it to its request.
     */
    public void httpGet(final int type, final String url, String extra, final String fileName) {
        Request request = (new Request.Builder())
                .get()
                .url(url)
                .addHeader("extra", extra)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so the SDK's result methods are
        // called off the main thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // bytes() reads the whole body into memory and closes it, which is why
                        // this path returns before the close below.
                        byte[] data = body.bytes();
                        SDKInterface.GetInstance().OnHttpSucc(type, url, fileName, data);
                        return;
                    }
                }

                response.close();
                SDKInterface.GetInstance().OnHttpError(type, url, fileName);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                SDKInterface.GetInstance().OnHttpError(type, url, fileName);
            }
        });
    }

    /**
     * Results are reported exactly as in httpGet.
     */
    public void httpPost(final int type, final String url, String postStr, String extra, final String fileName) {
        MediaType xWWWForm = MediaType.parse("application/x-www-form-urlencoded");
        // postStr is sent as it stands with the form-urlencoded type, so the caller must already
        // have encoded it.
        RequestBody requestBody = RequestBody.create(xWWWForm, postStr);
        Request request = (new Request.Builder())
                .post(requestBody)
                .url(url)
                .addHeader("extra", extra)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        byte[] data = body.bytes();
                        SDKInterface.GetInstance().OnHttpSucc(type, url, fileName, data);
                        return;
                    }
                }

                response.close();
                SDKInterface.GetInstance().OnHttpError(type, url, fileName);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                SDKInterface.GetInstance().OnHttpError(type, url, fileName);
            }
        });
    }

    /**
     * Called before each dialog so a progress spinner is not left over it.
     */
    public void dismissOverlay() {
        BaseSdkActivity activity = getActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * True only while a live activity is showing its progress indicator.
     */
    public boolean isActivityReady() {
        BaseSdkActivity activity = this.getActivity();
        return activity != null && activity.isProgressShowing();
    }

    /**
     * The map screen is excluded; only other screens show the loading view.
     */
    public void showPage(String pageName) {
        BaseSdkActivity activity = getActivity();
        if (activity != null && !(activity instanceof MapActivity)) {
            activity.showLoading(pageName);
        }
    }

    /**
     * Icons and the message table are set up before the map is stored, and the SDK is told last,
     * so drawing it starts from OnMapReady finds the map and views already in place.
     */
    public void attachViews(GoogleMap googleMap, TextView textView, View panelView, View trackView) {
        DrawableCache.registerIcons();
        initMessageCodes();
        map = googleMap;
        this.titleView = new WeakReference(textView);
        this.panelView = new WeakReference(panelView);
        this.trackView = new WeakReference(trackView);
        SDKInterface.GetInstance().OnMapReady();
    }

    public void initTileOverlays() {
        if (map == null)
            return;

        // The layers use default options, so all three start visible until setMapMode,
        // setNoaaVisible and setSeamarkVisible adjust them.
        noaaLayer = map.addTileOverlay((new TileOverlayOptions()).tileProvider(createTileProvider("noaa")));
        osmLayer = map.addTileOverlay((new TileOverlayOptions()).tileProvider(createTileProvider("osm")));
        seamarkLayer = map.addTileOverlay((new TileOverlayOptions()).tileProvider(createTileProvider("seamark")));
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(App.getAppContext());
    }

    /**
     * Either a package name ending in "Pro" or contributor status in the SDK is enough.
     */
    public boolean isProVersion() {
        return App.getInstance().getPackageName().endsWith("Pro") || SDKInterface.GetInstance().IsContributor();
    }

    /**
     * The map null check happens on the calling thread, before the move is posted to the UI
     * thread.
     */
    public void moveCamera(final float lng, final float lat, final float zoom) {
        Activity activity = getActivity();
        if (activity != null && map != null) {
            // The arguments arrive longitude first, but animateCamera takes latitude first, so
            // they are swapped here.
            activity.runOnUiThread(() -> animateCamera(lat, lng, zoom));
        }
    }

    /**
     * Jumps straight to the target with moveCamera, without animation.
     */
    private void animateCamera(float lat, float lng, float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    /**
     * The message is dropped when there is no live activity.
     */
    public void sendActivityMessage(int type, String message) {
        BaseSdkActivity activity = getActivity();
        if (activity == null)
            return;
        activity.postMessage(type, message);
    }

    /**
     * An unknown name is still posted, with code -1.
     */
    public void sendMessage(String msg, String data) {
        this.sendActivityMessage(getMessageCode(msg), data);
    }

    public void runSdkTimer() {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // Timer ticks reach the SDK only on the UI thread and only while a live activity exists.
        activity.runOnUiThread(MapBridge::onSdkTimer);
    }

    public SdkPoint screenToPoint(float px, float py) {
        if (map == null)
            return new SdkPoint();

        // Screen coordinates are truncated to whole pixels; a missing map or a failed projection
        // gives an empty SdkPoint.
        Point pt = new Point((int)px, (int)py);
        LatLng ll = map.getProjection().fromScreenLocation(pt);
        if (ll == null)
            return new SdkPoint();

        SdkPoint sp = new SdkPoint();
        sp.x = (float) ll.longitude;
        sp.y = (float) ll.latitude;
        return sp;
    }

    public void redrawOnUi(final int ptType) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(() -> redraw(ptType));
    }

    public void redrawCurrentShipOnUi() {
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(MapBridge::redrawCurrentShip);
    }

    /**
     * All three registries share one mapID space; the first registry holding the id loses it, and
     * an unknown id changes nothing.
     */
    public long removeOverlay(long mapID) {
        Marker marker = (Marker) markers.get(mapID);
        if (marker != null) {
            marker.remove();
            markers.remove(mapID);
        } else {
            Polyline line = (Polyline) polylines.get(mapID);
            if (line != null) {
                line.remove();
                polylines.remove(mapID);
            } else {
                Circle circle = (Circle) circles.get(mapID);
                if (circle != null) {
                    circle.remove();
                    circles.remove(mapID);
                }
            }
        }
        // The result is 0 whether or not anything was removed.
        return 0;
    }

    /**
     * Only the map screen reacts; the flag is sent as the message payload.
     */
    public void setRulerPanelVisible(boolean visible) {
        BaseSdkActivity activity = getActivity();
        if (!(activity instanceof MapActivity))
            return;
        activity.postMessage(SDKMessage.kRulerShowPanel.ordinal(), visible);
    }

    /**
     * Unlike setRulerPanelVisible, this uses the map activity reference, so the update reaches the
     * map screen even while another activity is current.
     */
    public void updateRulerPanel() {
        if (mapActivityRef == null || mapActivityRef.get() == null)
            return;

        MapActivity activity = (MapActivity) mapActivityRef.get();
        activity.postMessage(SDKMessage.kRulerUpdatePanel.ordinal(), null);
    }

    public void setSearchPanelVisible(boolean visible) {
        BaseSdkActivity activity = getActivity();
        if (!(activity instanceof MapActivity)) {
            return;
        }
        activity.postMessage(SDKMessage.kSearchShowPanel.ordinal(), visible);
    }

    /**
     * Replaces the previous reference, so the old activity is no longer reachable through
     * getActivity.
     */
    public void setActivity(BaseSdkActivity activity) {
        activityRef = new WeakReference(activity);
    }

    public void setMapActivity(MapActivity activity) {
        mapActivityRef = new WeakReference(activity);
    }

    /**
     * Same as setMapActivity.
     */
    public void attachActivity(MapActivity activity) {
        setMapActivity(activity);
    }

    /**
     * Drops the map activity when it is destroyed; the ad controller stays for the process.
     */
    public void release() {
        mapActivityRef = null;
    }

    /**
     * True once the ad controller has been set up in this process.
     */
    public boolean hasAdController() {
        return adController != null;
    }

    /**
     * While selecting, the SDK draws the current ship's label as a detail label.
     */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        // The redraw runs on the calling thread, unlike redrawCurrentShipOnUi.
        redrawCurrentShip();
    }

    /**
     * Equivalent to setSelecting(true).
     */
    public void showDetail() {
        setSelecting(true);
    }

    /**
     * Closes any popup on the current screen; does nothing without one.
     */
    public void hideMenu() {
        BaseSdkActivity activity = getActivity();
        if (activity != null) {
            activity.dismissPopup();
        }
    }

    public void setTitle3(final String title) {
        BaseSdkActivity activity = getActivity();
        if (activity != null && titleView != null && titleView.get() != null) {
            TextView tv = (TextView) titleView.get();
            // Posting to the TextView's queue makes the text change run on the UI thread whatever
            // thread calls this.
            tv.post(() -> setTitleText(title));
        }
    }

    private void setTitleText(String title) {
        ((TextView) titleView.get()).setText(title);
    }

    /**
     * Modes 1, 2 and 3 select GoogleMap types 1 (normal), 4 (hybrid) and 0 (none, showing the OSM
     * tiles instead); any other value selects type 3 (terrain). osmLayer is used without a null
     * check, so initTileOverlays must have run.
     */
    public void setMapMode(int mode) {
        BaseSdkActivity activity = getActivity();
        if (activity != null && map != null) {
            switch (mode) {
                case 1:
                    map.setMapType(1);
                    osmLayer.setVisible(false);
                    break;
                case 2:
                    map.setMapType(4);
                    osmLayer.setVisible(false);
                    break;
                case 3:
                    // No base map; the OSM tile layer is shown underneath everything instead
                    map.setMapType(0);
                    osmLayer.setVisible(true);
                    // At -100 the OSM layer lies beneath the NOAA (-99) and seamark (-98) layers.
                    osmLayer.setZIndex(-100.0F);
                    break;
                default:
                    map.setMapType(3);
                    osmLayer.setVisible(false);
            }

        }
    }

    public void setLocation(Location loc) {
        synchronized (lock) {
            location = loc;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's layout space, so neighbouring views do not
     * shift.
     */
    public void setPanelVisible(boolean visible) {
        BaseSdkActivity activity = getActivity();
        if (activity != null && panelView != null && panelView.get() != null) {
            View v = (View) panelView.get();
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitleVisible(boolean visible) {
        BaseSdkActivity activity = getActivity();
        if (activity != null && titleView != null && titleView.get() != null) {
            TextView tv = (TextView) titleView.get();
            tv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The radius is in meters and no fill colour is set; the returned mapID lets the SDK remove
     * the circle later, and 0 means no map.
     */
    public long addCircle(DrawableCircle circle) {
        if (map == null)
            return 0;

        Circle mc = map.addCircle((new CircleOptions())
                .center(new LatLng(circle.y, circle.x))
                .radius(circle.r)
                .strokeColor(DrawableCache.toColor(circle.strokeColor))
                .strokeWidth(circle.strokeWidth));
        circles.put(circle.mapID, mc);
        return circle.mapID;
    }

    /**
     * The z-index is set again on every call, keeping NOAA above OSM and below seamarks; all three
     * stay under overlays at the default z-index 0.
     */
    public void setNoaaVisible(boolean visible) {
        if (noaaLayer == null)
            return;
        noaaLayer.setZIndex(-99.0F);
        noaaLayer.setVisible(visible);
    }

    /**
     * Building the icon measures the label and stores its width and height on it; the label is
     * then kept as the marker's tag for buildMarkerInfo and updateLabel.
     */
    public long addLabel(DrawableLabel label) {
        if (map == null)
            return 0;

        Marker marker = map.addMarker((new MarkerOptions())
                .position(new LatLng(label.y, label.x))
                .anchor(label.anchorX, label.anchorY)
                .icon(createLabelIcon(label))
                .zIndex(label.zIndex));
        // A null marker leaves nothing registered and reports 0.
        if (marker == null)
            return 0;
        marker.setTag(label);
        markers.put(label.mapID, marker);
        return label.mapID;
    }

    public void setSeamarkVisible(boolean visible) {
        if (seamarkLayer == null)
            return;
        seamarkLayer.setZIndex(-98.0F);
        seamarkLayer.setVisible(visible);
    }

    /**
     * pts holds x, y pairs, so its length must be even; an odd trailing value makes pts[i + 1]
     * throw ArrayIndexOutOfBoundsException.
     */
    public long addLine(DrawableLine line) {
        if (map == null)
            return 0;

        PolylineOptions options = (new PolylineOptions())
                .color(DrawableCache.toColor(line.color))
                .width(line.width);
        // Points are stored as consecutive (x, y) pairs
        for (int i = 0; i < line.pts.length; i += 2) {
            // Example: {10, 50, 11, 51} adds LatLng(50, 10) then LatLng(51, 11), since LatLng
            // takes latitude first.
            options.add(new LatLng(line.pts[i + 1], line.pts[i]));
        }

        Polyline poly = map.addPolyline(options);
        polylines.put(line.mapID, poly);
        return line.mapID;
    }

    /**
     * The text goes in the title position, with an empty message.
     */
    public void showNotice(String message) {
        showMessage(message, "");
    }

    /**
     * course becomes the rotation in degrees. The DrawableMarker is kept as the tag for
     * buildMarkerInfo and updateMarkerText.
     */
    public long addMarker(DrawableMarker marker) {
        if (map == null)
            return 0;

        Marker mk = map.addMarker((new MarkerOptions())
                .position(new LatLng(marker.y, marker.x))
                .title(marker.title)
                .draggable(marker.draggable)
                .anchor(marker.anchorX, marker.anchorY)
                .rotation(marker.course)
                .zIndex(marker.zIndex)
                .icon(DrawableCache.getIcon(marker.icon))
        );
        if (mk == null) {
            return 0;
        } else {
            // An empty snippet is not set, so the info window shows only the title.
            if (!marker.snippet.isEmpty())
                mk.setSnippet(marker.snippet);
            mk.setTag(marker);
            markers.put(marker.mapID, mk);
            return marker.mapID;
        }
    }

    public void showMessage(String title, String message) {
        BaseSdkActivity activity = getActivity();
        if (activity != null) {
            activity.showMessage(title, message);
        }
    }

    /**
     * The progress overlay is hidden first, and the dialog is built on the UI thread.
     */
    public void showInfo(final String title, final String message) {
        dismissOverlay();
        final BaseSdkActivity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(() -> showInfoDialog(activity, title, message));
    }

    /**
     * The bitmap is rebuilt on every call, since the text or size may have changed; an unknown id
     * is ignored.
     */
    public void updateLabel(DrawableLabel label) {
        Marker marker = (Marker) markers.get(label.mapID);
        if (marker != null) {
            marker.setIcon(createLabelIcon(label));
            marker.setPosition(new LatLng(label.y, label.x));
            marker.setTag(label);
        }
    }

    /**
     * okText labels the button that opens the store link; the other button is Cancel.
     */
    public void showDialog(final String title, final String message, final String okText) {
        dismissOverlay();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showDialogNow(title, message, okText));
    }

    /**
     * Targets the map screen only, not the current activity.
     */
    public void refreshMap() {
        if (mapActivityRef != null) {
            MapActivity activity = (MapActivity) mapActivityRef.get();
            if (activity != null) {
                activity.refreshPanels();
            }
        }
    }

    /**
     * Both the stored DrawableMarker and the map marker are updated, so buildMarkerInfo and the
     * info window agree.
     */
    public void updateMarkerText(long id, String title, String snippet) {
        Marker marker = (Marker) markers.get(id);
        if (marker != null && marker.getTag() != null) {
            // The tag is cast to DrawableMarker, so the id must come from addMarker, not addLabel.
            DrawableMarker tagObj = (DrawableMarker) marker.getTag();
            tagObj.title = title;
            tagObj.snippet = snippet;
            marker.setTitle(title);
            marker.setSnippet(snippet);
            // Calling showInfoWindow again redraws an open window with the new text.
            if (marker.isInfoWindowShown()) {
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Must be called on the main thread. Cancel, set as the positive button, only closes; OK logs
     * out and finishes the activity.
     */
    public void showLogoutDialog() {
        checkMainThread();
        BaseSdkActivity activity = getActivity();
        if (activity == null)
            return;
        (new AlertDialog.Builder(activity))
                .setTitle(SDKInterface.GetString("COMMON_LOGOUT"))
                .setMessage(SDKInterface.GetString("COMMON_LOGOUT_TIP"))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(SDKInterface.GetString("COMMON_CANCEL"), null)
                .setNegativeButton(SDKInterface.GetString("COMMON_OK"), (dialog, which) -> logoutAndFinish(activity, dialog, which)).create()
                .show();
    }

    /**
     * Every visual property is replaced, and unlike addMarker an empty snippet is set too;
     * draggable and anchor keep their first values.
     */
    public void updateMarker(DrawableMarker marker) {
        Marker mk = (Marker) markers.get(marker.mapID);
        if (mk != null) {
            mk.setTitle(marker.title);
            mk.setSnippet(marker.snippet);
            mk.setIcon(DrawableCache.getIcon(marker.icon));
            mk.setPosition(new LatLng(marker.y, marker.x));
            mk.setRotation(marker.course);
            mk.setZIndex(marker.zIndex);
            mk.setTag(marker);
        }
    }

    /**
     * Throws IllegalArgumentException when the current thread's looper is not the main looper,
     * including on threads with no looper.
     */
    public void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    public void zoomIn() {
        if (map == null)
            return;
        // At the maximum zoom nothing happens; otherwise the camera moves one level in without
        // animation.
        if (map.getCameraPosition().zoom >= map.getMaxZoomLevel())
            return;
        map.moveCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * Gives the label's pixel size from measuring, without drawing it, plus its screen position
     * when a map exists.
     */
    public MarkerInfo getLabelInfo(DrawableLabel label) {
        measureLabel(label);
        MarkerInfo info = new MarkerInfo();
        info.width = label.width;
        info.height = label.height;
        info.x = label.x;
        info.y = label.y;
        fillScreenPos(info);
        return info;
    }

    /**
     * The mirror of zoomIn, stopping at the minimum zoom.
     */
    public void zoomOut() {
        if (map == null)
            return;
        if (map.getCameraPosition().zoom <= map.getMinZoomLevel())
            return;
        map.moveCamera(CameraUpdateFactory.zoomOut());
    }

    public void clearTrack(final int ptType) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // For ptType 1 the track view is hidden and SHIP_SHOW_TRACK set to "0" only when the view
        // was not already GONE, so repeated calls do not write the parameter again.
        if (ptType == 1 && trackView != null) {
            View v = (View)trackView.get();
            if (v != null && v.getVisibility() != View.GONE) {
                v.setVisibility(View.GONE);
                SDKInterface.GetInstance().SetParam("SHIP_SHOW_TRACK", "0");
            }
        }
        // Clearing the SDK layer is posted for every ptType.
        activity.runOnUiThread(() -> clearLayer(ptType));
    }

    /**
     * Example: title 40 px, subtitle 60 px, line height 20 px gives width 60 + 6 = 66 and height 2
     * × 20 + 8 = 48. With an empty subtitle the height is 20 + 8 = 28. The configured Paint is
     * returned for createLabelIcon.
     */
    public final Paint measureLabel(DrawableLabel label) {
        Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);
        Paint paint = new Paint();
        paint.setTypeface(tf);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // fontSize is in dp and is converted to pixels, so labels keep their size across screen
        // densities.
        paint.setTextSize(DeviceInfo.dpToPx(label.fontSize));
        paint.setColor(DrawableCache.toColor(label.color));
        label.titleLength = TextUtil.measureText(paint, label.title);
        label.subtitleLength = TextUtil.measureText(paint, label.subtitle);
        label.width = Math.max(label.titleLength, label.subtitleLength);
        float baseHeight = (float) (label.subtitle.isEmpty() ? 1 : 2) * TextUtil.getLineHeight(paint);
        label.width += 6.0F;
        label.height = baseHeight + 8.0F;
        return paint;
    }

    /**
     * The projection returns whole pixels, so the point holds integer values.
     */
    public SdkPoint latLngToScreen(float lng, float lat) {
        if (map == null)
            return new SdkPoint();
        Point pt = map.getProjection().toScreenLocation(new LatLng(lat, lng));
        SdkPoint sp = new SdkPoint();
        sp.x = pt.x;
        sp.y = pt.y;
        return sp;
    }

    /**
     * The label is measured here, and the bitmap uses the width and height that measuring stored.
     */
    public final BitmapDescriptor createLabelIcon(DrawableLabel label) {
        Paint paint = measureLabel(label);
        // The alpha is set after measuring, so it affects only how the text is drawn.
        paint.setAlpha(120);
        float baseHeight = TextUtil.getLineHeight(paint);

        Bitmap bitmap = Bitmap.createBitmap((int) label.width, (int) label.height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        if (label.bigLabel) {
            canvas.drawColor(Color.WHITE);
        } else {
            // Big labels always get a white background; other labels get gray when their colour
            // value is non-zero, white otherwise.
            canvas.drawColor(label.color != 0 ? Color.GRAY : Color.WHITE);
        }

        // Centres each line: width 66 and title length 40 give a start x of 13.
        float startX = (label.width - label.titleLength) / 2.0F;
        canvas.drawText(label.title, startX, baseHeight, paint);
        if (!(label.subtitle.isEmpty())) {
            startX = (label.width - label.subtitleLength) / 2.0F;
            // The subtitle baseline is two line heights plus 2 px, e.g. 42 for 20 px lines, inside
            // a 48 px bitmap.
            canvas.drawText(label.subtitle, startX, baseHeight * 2.0F + 2.0F, paint);
        }

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return descriptor;
    }

    /**
     * Without a map, px and py keep their previous values.
     */
    public final void fillScreenPos(MarkerInfo marker) {
        if (map == null)
            return;
        Point pt = map.getProjection().toScreenLocation(new LatLng(marker.y, marker.x));
        marker.px = pt.x;
        marker.py = pt.y;
    }

    public final void showConfirmDialog(String title, String message, String stropen) {
        BaseSdkActivity activity = getActivity();
        if (activity == null)
            return;

        // The open button takes the link from the SDK's URL configuration when pressed.
        DialogInterface.OnClickListener go = (dialog, which) -> openAppStore(activity, dialog, which);
        (new AlertDialog.Builder(activity))
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(SDKInterface.GetString("COMMON_CANCEL"), null)
                .setNegativeButton(stropen, go)
                .create()
                .show();
    }
}
