/*
 * Runs the main map screen: it draws ships, ship labels, the selected ship's track, ports and mile
 * markers on a Google map, and handles search, billing, ads and runtime permissions. Setup happens
 * in two stages. onCreate reads preferences and builds the views, but only when Play services are
 * available; onMapReady then stores the map, restores the saved camera and DataManager state, and
 * starts the 15-second refresh timer. Most map methods return early while map is still null. Ship
 * markers and label markers are kept by mmsi, and markerIdToMmsi maps every such marker id back to
 * its ship, so lookups go from marker to id to mmsi to label.
 */
package co.telmero;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import billing.BillingHelper;
import billing.BillingListener;
import billing.BillingReceiver;
import billing.InventoryListener;
import billing.PurchaseListener;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.manager.CityManager;
import co.telmero.manager.DataManager;
import co.telmero.model.CurrentWeather;
import co.telmero.model.FleetEntry;
import co.telmero.model.MileMarker;
import co.telmero.model.Product;
import co.telmero.model.SearchItem;
import co.telmero.model.Ship;
import co.telmero.model.TrackPoint;
import co.telmero.util.AppContext;
import co.telmero.util.GeoUtils;
import co.telmero.util.ImageCache;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class MainActivity extends FragmentActivity implements BillingListener, OnMapReadyCallback {
    /**
     * Holds the camera target and zoom, the selected mmsi, filters, the stop flag and the click
     * time. saveMapState writes them and onMapReady reads them back.
     */
    private final static String PREFS_NAME = "fs_map_info";
    /**
     * Set at the very start of onCreate. openWeather, refreshTrackDisplay and clearTrackDisplay go
     * through this reference rather than this.
     */
    public static MainActivity instance = null;
    /**
     * These stay null until loadIcons runs in onMapReady. pickShipIcon chooses among them by ship
     * type.
     */
    static BitmapDescriptor shipIcon3;
    static BitmapDescriptor shipIcon4;
    static BitmapDescriptor shipIcon5;
    static BitmapDescriptor shipIcon6;
    static BitmapDescriptor shipIcon7;
    static BitmapDescriptor shipIcon8;
    static BitmapDescriptor shipIcon9;
    static BitmapDescriptor trackIcon;
    static BitmapDescriptor stopIcon;
    static BitmapDescriptor mileMarkerIcon;
    static BitmapDescriptor portIcon;
    /**
     * Created once in the static initializer, so all instances of the activity share one handler.
     */
    public static Handler handler;
    static
    {
        // map numbers to consecutive drawable resource ids
        for (int i = 2; i <= 9; i++) {
            // These ids assume the category drawables sit at consecutive resource ids from the
            // base, in number order (public.xml pins them). Category 2 maps to the base and
            // category 9 to base + 7.
            DataManager.categoryIcons.put(i, R.drawable.category_2 + (i - 2));
        }
        // Uses the same consecutive-id assumption for the eighty type drawables. For example, type
        // 35 maps to type_20 + 15.
        for (int i = 20; i <= 99; i++) {
            DataManager.typeIcons.put(i, R.drawable.type_20 + (i - 20));
        }
        for (int i = 0; i <= 9; i++) {
            // Digit 0 maps to digit_0 and digit 9 to digit_0 + 9.
            DataManager.digitIcons.put(i, R.drawable.digit_0 + i);
        }

        handler = new MainHandler();
    }

    /**
     * Called from onMapReady, because BitmapDescriptorFactory can only be used once the Maps
     * library has been initialised.
     */
    private static void loadIcons() {
        shipIcon3 = BitmapDescriptorFactory.fromResource(R.drawable.ship_3);
        shipIcon4 = BitmapDescriptorFactory.fromResource(R.drawable.ship_4);
        shipIcon5 = BitmapDescriptorFactory.fromResource(R.drawable.ship_5);
        shipIcon6 = BitmapDescriptorFactory.fromResource(R.drawable.ship_6);
        shipIcon7 = BitmapDescriptorFactory.fromResource(R.drawable.ship_7);
        shipIcon8 = BitmapDescriptorFactory.fromResource(R.drawable.ship_8);
        shipIcon9 = BitmapDescriptorFactory.fromResource(R.drawable.ship_9);
        trackIcon = BitmapDescriptorFactory.fromResource(R.drawable.ship_track);
        stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.ship_stop);
        mileMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.mile_marker);
        portIcon = BitmapDescriptorFactory.fromResource(R.drawable.port);
    }

    /**
     * A single line of status text. Every tip and the ship count overwrite whatever it showed
     * before.
     */
    private TextView mapTipView;
    EditText searchBox;
    ListView searchResultList;
    TileOverlay tileOverlay;
    GoogleMap map;

    Drawable clearIcon;

    /**
     * onSearchResults sets each of these flags and clearSearchResults resets both. The two result
     * lists are merged only when both flags are true.
     */
    private boolean shipResultsLoaded;
    private boolean cityResultsLoaded;
    private List shipResults;
    private List cityResults;

    List searchResults;
    private SimpleAdapter searchAdapter;

    /**
     * search skips a call whose text equals this value, so re-sending the same text does not run a
     * new search.
     */
    private String lastQuery;

    BillingHelper billingHelper;
    BillingReceiver billingReceiver;

    FloatingActionMenu radialMenu;

    /**
     * refreshBilling reads this to choose between running billing setup again and querying the
     * inventory.
     */
    boolean setupDone = false;
    InventoryListener inventoryListener = new MainInventoryListener(this);
    PurchaseListener purchaseListener = new MainPurchaseListener(this);

    AdView bannerAd = null;
    boolean enabled = true;
    /**
     * loadInterstitial resets this flag and showInterstitial sets it, so each loaded interstitial
     * is shown at most once.
     */
    private boolean interstitialShown = false;
    InterstitialAd interstitialAd = null;
    /**
     * Built as a daemon timer, so its thread does not keep the process alive. onDestroy cancels
     * it.
     */
    private Timer refreshTimer = new Timer(true);

    /**
     * onCreate loads these flags and the three ints below from the default shared preferences. The
     * initializers here only apply until then.
     */
    boolean rememberLastView = true;
    boolean showAllShips = true;
    private boolean showNoaa = false;
    boolean showMarineMarkers = false;
    boolean showPort = false;
    /**
     * Levels 1 to 3 each give their own label size. Any other value gets the largest size.
     */
    private int fontSizeLevel = 1;
    private int mapType = 1;
    private int trackDays = 0;

    /**
     * Maps each mmsi to the marker for that ship's icon.
     */
    private SparseArray shipMarkers = new SparseArray();
    /**
     * Maps each mmsi to the marker for that ship's text label. A ship has a label only while it is
     * selected or in a fleet.
     */
    private SparseArray fleetMarkers = new SparseArray();
    /**
     * Maps the ids of both ship markers and label markers to their mmsi, so either kind of marker
     * leads back to the same ship.
     */
    Map markerIdToMmsi = new HashMap<String, Integer>();
    Map portMarkers = new HashMap<Marker, CurrentWeather>();
    /**
     * The single track polyline for the selected ship. drawTrack keeps it when the ship's point
     * count is unchanged.
     */
    private Polyline trackLine = null;
    Map trackMarkers = new HashMap<Marker, TrackPoint>();
    Set mileMarkers = new HashSet<Marker>();

    private UrlTileProvider createTileProvider() {
        // Serves 256 by 256 pixel tiles for the overlay that setShowNoaa shows or hides.
        return new NoaaTileProvider(this, 256, 256);
    }

    private void clearPortMarkers() {
        // Each marker is removed from the map before the collection is cleared. Clearing only the
        // collection would leave the markers drawn.
        for (Object object : portMarkers.keySet()) {
            Marker marker = (Marker) object;
            marker.remove();
        }

        portMarkers.clear();
    }

    private void refreshPorts() {
        if (this.map == null) {
            return;
        }

        // Clearing comes before the showPort check. As a result, a call made with showPort off
        // also removes any ports still drawn.
        clearPortMarkers();

        LatLngBounds rect = this.map.getProjection().getVisibleRegion().latLngBounds;

        if (showPort) {
            CameraPosition camera = this.map.getCameraPosition();
            // Ports load only at zoom 8 or more. A southwest longitude at or past the northeast
            // one means the view crosses the antimeridian, and the bounding-box query is not
            // attempted for such a view.
            if (camera.zoom < 8 || rect.southwest.longitude >= rect.northeast.longitude) {
                showZoomInTip();
                return;
            }

            List ports = CityManager.getInstance().getPorts(rect.southwest.longitude, rect.southwest.latitude, rect.northeast.longitude, rect.northeast.latitude);
            for (Object object : ports) {
                CurrentWeather port = (CurrentWeather) object;
                Marker marker = createPortMarker(port);
                portMarkers.put(marker, port);
            }
        }
    }

    final void openWeather() {
        instance.setMapTip("");

        // Reuses an open weather screen by switching it to page 0. Otherwise it starts one, and
        // the flags bring an existing instance forward instead of stacking a new one.
        if (WeatherActivity.instance != null) {
            WeatherActivity.instance.showPage(0);
        } else {
            Intent intent = new Intent(this, WeatherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    private void showZoomInTip() {
        setMapTip(getResources().getString(R.string.mapTip_zoomin));
    }

    private void showOpenAllTip() {
        setMapTip(getResources().getString(R.string.mapTip_openAll));
    }

    private void showRegionRequestTip() {
        setMapTip(getResources().getString(R.string.mapTip_regionReq));
    }

    /**
     * Level 1 gives 16, 2 gives 20 and 3 gives 24. Any other value, including 0, gives 28.
     */
    private float getLabelTextSize() {
        float labelSize = 16;
        if (fontSizeLevel == 1) {
            labelSize = 16;
        } else if (fontSizeLevel == 2) {
            labelSize = 20;
        } else if (fontSizeLevel == 3) {
            labelSize = 24;
        } else {
            labelSize = 28;
        }
        return labelSize;
    }

    /**
     * Sets a floor for label width so short names still get a label of readable size: 180, 210,
     * 240, or 260 for any other level.
     */
    private int getLabelMinWidth() {
        int minWidth = 180;
        if (fontSizeLevel == 1) {
            minWidth = 180;
        } else if (fontSizeLevel == 2) {
            minWidth = 210;
        } else if (fontSizeLevel == 3) {
            minWidth = 240;
        } else {
            minWidth = 260;
        }
        return minWidth;
    }

    /**
     * Hides every ship marker that has no label. Only selected and fleet ships stay visible when
     * the view is too wide or showAllShips is off.
     */
    final void hideOrphanShipMarkers() {
        for (int i = 0; i < shipMarkers.size(); i++) {
            Marker marker = (Marker) shipMarkers.valueAt(i);
            if (findFleetMarker(marker) == null) {
                marker.setVisible(false);
            }
        }
    }

    /**
     * Redraws every ship that has a fleet entry: single-ship entries always, and the children of
     * group entries unless the group is hidden. showShip adds or refreshes a label for each ship
     * that is selected or that isInFleet(true) reports.
     */
    private void refreshFleet() {
        List fleetList = DataManager.getInstance().getFleets();
        for (Object object : fleetList) {
            FleetEntry entry = (FleetEntry) object;
            if (entry.isShip()) {
                if (entry.getShip() != null) {
                    showShip(entry.getShip(), false);
                }
            } else if (!entry.isHidden()) {
                for (Object item : entry.getChildren()) {
                    FleetEntry child = (FleetEntry) item;
                    if (child.getShip() != null) {
                        showShip(child.getShip(), false);
                    }
                }
            }
        }
    }

    private void setupSearchList() {
        clearIcon = ContextCompat.getDrawable(this, R.drawable.search_clear);

        searchResults = new ArrayList();
        // The three keys must match the keys that addSearchItems puts into each row. ItemData is
        // not bound to a view; it carries the SearchItem in the row.
        searchAdapter = new SimpleAdapter(
                this,
                searchResults,
                R.layout.search_result_item,
                new String[]{"ItemImage", "ItemTitle", "ItemText"},
                new int[]{R.id.ItemImage, R.id.ItemTitle, R.id.ItemText}
        );

        searchAdapter.setViewBinder(new SearchResultViewBinder(this));

        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new SearchResultClickListener(this));
    }

    /**
     * Resetting both loaded flags means that, for a new query, results appear only after both the
     * ship and the city answers arrive again.
     */
    final void clearSearchResults() {
        this.cityResultsLoaded = false;
        this.shipResultsLoaded = false;
        this.searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        searchResultList.setVisibility(View.GONE);
    }

    /**
     * Does nothing before the map exists, so no camera is saved over the previous values. Each
     * apply writes asynchronously. onMapReady reads back the same keys with its own defaults.
     */
    private void saveMapState() {
        if (this.map != null) {
            SharedPreferences lastInfo = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            lastInfo.edit().putFloat("longitude", (float) map.getCameraPosition().target.longitude).apply();
            lastInfo.edit().putFloat("latitude", (float) map.getCameraPosition().target.latitude).apply();
            lastInfo.edit().putFloat("zoom", map.getCameraPosition().zoom).apply();

            lastInfo.edit().putInt("mmsi", DataManager.getInstance().getSelectedMmsi()).apply();
            lastInfo.edit().putString("filters", DataManager.getInstance().getFilters()).apply();
            lastInfo.edit().putBoolean("showStop", DataManager.getInstance().isShowStop()).apply();

            lastInfo.edit().putLong("click_ship", AppSettings.getInstance().getClickShipTime()).apply();
        }
    }

    private Marker createPortMarker(CurrentWeather port) {
        // A null port yields a null marker rather than an exception.
        if (port == null) {
            return null;
        }

        Marker marker = this.map.addMarker(new MarkerOptions().position(new LatLng(port.getLatitude(), port.getLongitude())).icon(portIcon));
        marker.setTitle(port.getTitle());
        marker.setSnippet(port.getSnippet());
        return marker;
    }

    /**
     * Works for both a ship marker and a label marker, since markerIdToMmsi maps both ids to the
     * same mmsi.
     */
    private Marker findFleetMarker(Marker otherMarker) {
        Integer mmsi = (Integer) markerIdToMmsi.get(otherMarker.getId());
        return getFleetMarker(mmsi);
    }

    /**
     * Creates the ship's icon marker the first time the ship is seen. Later calls move it, change
     * its icon and heading, and make it visible again in case hideOrphanShipMarkers hid it.
     */
    private void showShip(Ship ship, boolean follow) {
        Marker marker = (Marker) shipMarkers.get(ship.getMmsi());
        if (marker == null) {
            marker = this.map.addMarker(new MarkerOptions().position(new LatLng(ship.getLatitude(), ship.getLongitude())).icon(pickShipIcon(ship)));
            marker.setRotation(ship.getHeading());
            shipMarkers.put(ship.getMmsi(), marker);
            // Registering the id here is what lets getShipForMarker and findFleetMarker resolve a
            // tapped or stored ship marker.
            markerIdToMmsi.put(marker.getId(), ship.getMmsi());
        } else {
            marker.setPosition(new LatLng(ship.getLatitude(), ship.getLongitude()));
            marker.setIcon(pickShipIcon(ship));
            marker.setRotation(ship.getHeading());
            marker.setVisible(true);
        }

        // Only the selected ship and fleet ships get labels. Other ships stay as plain icons.
        if (ship.getMmsi() == DataManager.getInstance().getSelectedMmsi() || ship.isInFleet(true)) {
            updateFleetMarker(marker);
        }

        if (follow) {
            // The camera zooms to at least 9 but never zooms out. For example, a current zoom of 5
            // becomes 9, while a zoom of 12 stays 12.
            float zoom = 9f;
            if (map.getCameraPosition().zoom >= 9) {
                zoom = map.getCameraPosition().zoom;
            }

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ship.getLatitude(), ship.getLongitude()), zoom));
        }
    }

    private void addSearchItems(List list, List target) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                HashMap row = new HashMap();

                // Each row gets its image from the asset path of its SearchItem, its title and
                // text, and the item itself under ItemData. Rows are added to target in the order
                // of the list.
                AssetManager am = this.getAssets();
                // If the asset cannot be opened, the image is null and the row is still added.
                Drawable image = null;
                try (InputStream is = am.open(((SearchItem) list.get(i)).getImagePath())) {
                    image = Drawable.createFromStream(is, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                row.put("ItemImage", image);
                row.put("ItemTitle", ((SearchItem) list.get(i)).getTitle());
                row.put("ItemText", ((SearchItem) list.get(i)).getText());
                row.put("ItemData", list.get(i));

                target.add(row);
            }
        }
    }

    /**
     * Returns null for a null marker or for an id that is not registered, such as a port, track or
     * mile marker. A label marker resolves to its ship in the same way as a ship marker.
     */
    Ship getShipForMarker(Marker marker) {
        if (marker == null) {
            return null;
        }

        Integer mmsi = (Integer) markerIdToMmsi.get(marker.getId());
        return mmsi == null ? null : DataManager.getInstance().getShip(mmsi);
    }

    private void setMapTip(String s) {
        mapTipView.setText(s);
    }

    /**
     * True only when the given marker is itself the label: it is compared by id with the label
     * found for the same mmsi.
     */
    private boolean isFleetMarker(Marker otherMarker) {
        Marker marker = findFleetMarker(otherMarker);
        return marker != null && otherMarker.getId().equals(marker.getId());
    }

    private Marker getFleetMarker(int mmsi) {
        return (Marker) fleetMarkers.get(mmsi);
    }

    /**
     * Locale.ENGLISH keeps the count in ASCII digits whatever the device language is.
     */
    private void showShipCount(int count) {
        setMapTip(
                String.format(
                        Locale.ENGLISH,
                        "%s %d",
                        getResources().getString(R.string.mapTip_count),
                        count
                )
        );
    }

    /**
     * Passing null removes the current track. If the line already exists with the same number of
     * points as the ship's track, the method returns early and nothing is redrawn.
     */
    private void drawTrack(Ship ship) {
        if (this.map == null) {
            return;
        }

        if (trackLine != null) {
            if (ship == null || trackLine.getPoints().size() != ship.getTrack().size()) {
                trackLine.remove();
                trackLine = null;
            } else {
                return;
            }
        }

        if (ship == null) {
            return;
        }

        List trackList = ship.getTrack();
        // After any old line has been removed, a track of 0 or 1 points draws nothing.
        if (trackList.size() < 2) {
            return;
        }
        List points = new LinkedList();
        for (int i = 0; i < trackList.size(); i++) {
            points.add(((TrackPoint) trackList.get(i)).toLatLng());
        }

        PolylineOptions trackLineOpt = new PolylineOptions()
                .addAll(points)
                .color(Color.BLUE)
                .width(5);
        trackLine = this.map.addPolyline(trackLineOpt);
        // The high z-index keeps the track drawn above the other map items.
        trackLine.setZIndex(100);
    }


    private void showShips(List list) {
        // More than 250 ships are not drawn, and only labelled ships stay visible. onShipCount
        // uses the same limit.
        if (list.size() > 250) {
            showZoomInTip();
            hideOrphanShipMarkers();
            return;
        }

        showShipCount(list.size());

        // This is reached only for at most 250 ships, and showShipCount above has already reported
        // the count.
        for (Object object : list) {
            Ship ship = (Ship) object;
            // Ships in hidden categories are skipped, but any marker they already have is left as
            // it is. The selected ship and fleet ships are skipped because refreshFleet,
            // selectShip and refreshSelectedShip draw them with their labels.
            if (DataManager.getInstance().isCategoryHidden(ship.getCategory())
                    || ship.getMmsi() == DataManager.getInstance().getSelectedMmsi()
                    || ship.isInFleet(true)) {
                continue;
            }

            showShip(ship, false);
        }
    }

    private void drawWaypoints(Ship ship) {
        if (this.map == null) {
            return;
        }

        // Old waypoints are always removed first, so a null ship or a short track leaves no
        // waypoints on the map.
        for (Object object : trackMarkers.keySet()) {
            Marker marker = (Marker) object;
            marker.remove();
        }
        trackMarkers.clear();

        if (ship == null) {
            return;
        }

        List trackList = ship.getTrack();
        if (trackList.size() < 2) {
            return;
        }

        // The minimum gap between waypoints depends on the current zoom, which
        // DataManager.trackInterval computes.
        int interval = DataManager.trackInterval(map.getCameraPosition().zoom);
        LatLngBounds rect = this.map.getProjection().getVisibleRegion().latLngBounds;

        // Starting at 0 means the first point qualifies only if its own time is at least interval.
        int lastAddedTime = 0;

        // The loop stops before the last point, so the newest position never gets a waypoint.
        for (int i = 0; i < trackList.size() - 1; i++) {
            TrackPoint point = (TrackPoint) trackList.get(i);

            // A point gets a waypoint when it is in view and at least interval after the last
            // added point. For example, with interval 3600, times 3600, 5000 and 7300 give
            // waypoints at 3600 and 7300, and 5000 is skipped because it is only 1400 after 3600.
            if (point.getTime() - lastAddedTime >= interval
                    && GeoUtils.isInRect(
                    point.getLongitude(),
                    point.getLatitude(),
                    rect.southwest.longitude,
                    rect.southwest.latitude,
                    rect.northeast.longitude,
                    rect.northeast.latitude)
                    ) {
                lastAddedTime = point.getTime();

                Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude())).icon(trackIcon));
                marker.setTitle(point.getTitle());
                marker.setSnippet(point.getSnippet());
                // Centres the waypoint icon on the point instead of using the default bottom
                // anchor.
                marker.setAnchor(0.5f, 0.5f);

                trackMarkers.put(marker, point);
            }
        }
    }


    /**
     * Creates or refreshes the text label of a ship. The label is placed at the ship's position,
     * and its mmsi is registered in both fleetMarkers and markerIdToMmsi. Nothing happens when the
     * marker resolves to no ship.
     */
    private void updateFleetMarker(Marker marker) {
        Ship ship = getShipForMarker(marker);
        if (ship == null) {
            return;
        }

        Marker fleetMarker = findFleetMarker(marker);
        if (fleetMarker == null) {
            fleetMarker = map.addMarker(
                    new MarkerOptions().position(new LatLng(ship.getLatitude(), ship.getLongitude())).
                            icon(createLabelIcon(ship)));
            fleetMarkers.put(ship.getMmsi(), fleetMarker);
            markerIdToMmsi.put(fleetMarker.getId(), ship.getMmsi());
        } else {
            fleetMarker.setPosition(new LatLng(ship.getLatitude(), ship.getLongitude()));
            // The label icon is rebuilt each time, so changes to the name, the subtitle or
            // fontSizeLevel show up on the next refresh.
            fleetMarker.setIcon(createLabelIcon(ship));
        }

        // The y anchor is a fraction of the label's height. At 1.5 the label's bottom edge sits
        // half a label height above the ship; at 2.0, for stopped ships, it sits a full label
        // height above.
        if (ship.isStopped()) {
            fleetMarker.setAnchor(0.5f, 2.0f);
        } else {
            fleetMarker.setAnchor(0.5f, 1.5f);
        }
    }

    /**
     * Draws a two-line label as a white bitmap: the name on the first line and the subtitle on the
     * second, each centred horizontally.
     */
    private BitmapDescriptor createLabelIcon(Ship ship) {
        String name = ship.getName();
        String subtitle = ship.getSubtitle();

        Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(getLabelTextSize());

        // The wider line is chosen by character count, not by measured pixel width. The chosen
        // string is measured, and the result is raised to at least getLabelMinWidth.
        String text = name.length() > subtitle.length() ? name : subtitle;
        float width = ImageCache.textWidth(textPaint, text);
        // The bitmap holds two text lines plus 6 pixels of padding. For example, a text height of
        // 20 gives a height of 46.
        float height =  6 + 2 * ImageCache.textHeight(textPaint);
        float minWidth = getLabelMinWidth();
        if (width < minWidth) {
            width = minWidth;
        }
        // The float sizes are truncated when cast to int, so fractional widths are cut off.
        Bitmap icon = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);

        canvas.drawColor(Color.WHITE);
        // Text is drawn on its baseline. The name sits one text height down and the subtitle two
        // text heights plus 2 pixels down.
        canvas.drawText(name, (width - ImageCache.textWidth(textPaint, name)) / 2, ImageCache.textHeight(textPaint), textPaint);
        canvas.drawText(subtitle, (width - ImageCache.textWidth(textPaint, subtitle)) / 2, 2 * ImageCache.textHeight(textPaint) + 2, textPaint);

        return BitmapDescriptorFactory.fromBitmap(icon);
    }

    /**
     * Accepts a ship marker, a label marker or null. When there is no marker, or no label for it,
     * the method does nothing.
     */
    private void removeFleetMarker(Marker marker) {
        Ship ship = getShipForMarker(marker);
        if (ship == null) {
            return;
        }

        Marker fleetMarker = findFleetMarker(marker);
        if (fleetMarker != null) {
            // The label is dropped from both lookups before it is removed from the map. The ship
            // marker keeps its own markerIdToMmsi entry.
            fleetMarkers.remove(ship.getMmsi());
            markerIdToMmsi.remove(fleetMarker.getId());
            fleetMarker.remove();
        }
    }

    private BitmapDescriptor pickShipIcon(Ship ship) {
        // When the stop filter is on, the stop icon takes precedence over the ship type for any
        // stopped ship.
        if (DataManager.getInstance().isShowStop() && ship.isStopped()) {
            return stopIcon;
        }

        int type = ship.getType();
        // Types are grouped by tens. For example, type 52 gives shipIcon5. Types 20 to 29 and 40
        // to 49 both give shipIcon4, and anything below 20 or at 90 and above gives shipIcon9.
        if (type >= 20 && type < 30) {
            return shipIcon4;
        } else if (type >= 30 && type < 40) {
            return shipIcon3;
        } else if (type >= 40 && type < 50) {
            return shipIcon4;
        } else if (type >= 50 && type < 60) {
            return shipIcon5;
        } else if (type >= 60 && type < 70) {
            return shipIcon6;
        } else if (type >= 70 && type < 80) {
            return shipIcon7;
        } else if (type >= 80 && type < 90) {
            return shipIcon8;
        } else {
            return shipIcon9;
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // When Play services are unavailable, a dialog that cannot be cancelled explains the
            // error, and its dismiss listener handles what happens next. onCreate then skips all
            // of its other setup.
            Dialog dlg = api.getErrorDialog(this, resultCode, 0);
            dlg.setCancelable(false);
            dlg.setOnDismissListener(new PlayServicesDismissListener(this));
            dlg.show();
            return false;
        }
    }

    private void setupBilling() {
        Log.d("FindShipMainActivity", "IAP Starting setup.");

        // Setup runs asynchronously. BillingSetupListener receives the outcome.
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    final void queryInventory() {
        Log.d("FindShipMainActivity", "IAP Querying inventory.");

        // The ids with false are passed as items and the ids with true as subscriptions.
        List<String> skuList = AppSettings.getInstance().getProductIds(false);
        List<String> subsList = AppSettings.getInstance().getProductIds(true);

        if (this.billingHelper != null) {
            try {
                // Ends any async operation still in progress before a new one starts. If the
                // helper still refuses, the IllegalStateException turns into a retry-later toast.
                billingHelper.endAsync();
                billingHelper.queryInventoryAsync(true, skuList, subsList, this.inventoryListener);
            } catch (IllegalStateException e) {
                // alert user
                Toast.makeText(this, getString(R.string.product_retry_later), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initBilling() {
        // The helper is built with a key taken from the string resources and is disposed in
        // onDestroy.
        billingHelper = new BillingHelper(this, getString(R.string.play_key));

        setupBilling();
    }

    private void setupRadialMenu() {
        // All sizes come from dimension resources, so the menu scales with the screen density.
        int actionButtonSize = getResources().getDimensionPixelSize(R.dimen.red_action_button_size);
        int actionButtonMargin = getResources().getDimensionPixelOffset(R.dimen.red_action_button_margin);
        int actionButtonContentSize = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_size);
        int actionButtonContentMargin = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_margin);
        int actionMenuRadius = getResources().getDimensionPixelSize(R.dimen.red_action_menu_radius);
        int blueSubActionButtonSize = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_size);
        int blueSubActionButtonContentMargin = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_content_margin);

        // Set up main action button
        ImageView rudderIcon = new ImageView(this);
        rudderIcon.setImageResource(R.drawable.rudder);
        FloatingActionButton.LayoutParams rudderIconParams = new FloatingActionButton.LayoutParams(actionButtonContentSize, actionButtonContentSize);
        rudderIconParams.setMargins(actionButtonContentMargin, actionButtonContentMargin, actionButtonContentMargin, actionButtonContentMargin);

        FloatingActionButton.LayoutParams actionButtonParams = new FloatingActionButton.LayoutParams(actionButtonSize, actionButtonSize);
        actionButtonParams.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin, actionButtonMargin);
        rudderIcon.setLayoutParams(actionButtonParams);
        // The main button sits at the right centre of the screen, and the sub buttons open around
        // it.
        FloatingActionButton startActionButton = new FloatingActionButton.Builder(this).setContentView(rudderIcon, rudderIconParams)
                .setPosition(FloatingActionButton.POSITION_RIGHT_CENTER)
                .setLayoutParams(actionButtonParams)
                .build();

        // Set up sub action buttons
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);
        FrameLayout.LayoutParams subActionButtonParams = new FrameLayout.LayoutParams(blueSubActionButtonSize, blueSubActionButtonSize);
        FrameLayout.LayoutParams subActionButtonContentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        subActionButtonContentParams.setMargins(blueSubActionButtonContentMargin, blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin, blueSubActionButtonContentMargin);
        itemBuilder.setLayoutParams(subActionButtonContentParams);

        itemBuilder.setLayoutParams(subActionButtonParams);

        ImageView settingsIcon = new ImageView(this);
        settingsIcon.setImageResource(R.drawable.settings);
        // One builder is reused for all four sub buttons. Each build takes whatever content view
        // was set just before it.
        SubActionButton settings = itemBuilder.setContentView(settingsIcon, subActionButtonContentParams).build();
        settings.setOnClickListener(new SettingsButtonListener(this));

        ImageView filtersIcon = new ImageView(this);
        filtersIcon.setImageResource(R.drawable.filters);
        SubActionButton filters = itemBuilder.setContentView(filtersIcon, subActionButtonContentParams).build();
        filters.setOnClickListener(new FiltersButtonListener(this));

        ImageView fleetIcon = new ImageView(this);
        fleetIcon.setImageResource(R.drawable.fleet);
        SubActionButton fleet = itemBuilder.setContentView(fleetIcon, subActionButtonContentParams).build();
        fleet.setOnClickListener(new FleetButtonListener(this));

        ImageView shareIcon = new ImageView(this);
        shareIcon.setImageResource(R.drawable.share);
        SubActionButton share = itemBuilder.setContentView(shareIcon, subActionButtonContentParams).build();
        share.setOnClickListener(new ShareButtonListener(this));

        // Create menu
        radialMenu = new FloatingActionMenu.Builder(this).enableAnimations()
                .addSubActionView(settings)
                .addSubActionView(filters)
                .addSubActionView(fleet)
                .addSubActionView(share)
                .setRadius(actionMenuRadius)
                .setStartAngle(120)
                .setEndAngle(240)
                .attachTo(startActionButton)
                .build();
    }

    private void setupInterstitial() {
        // Ad-free users get no interstitial, so interstitialAd stays null and both
        // loadInterstitial and showInterstitial skip their work.
        if (!AppSettings.getInstance().isAdFree()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.setAdListener(new InterstitialListener(this));
        }

    }

    @Override
    public void onBillingNotification() {
        Log.d("FindShipMainActivity", "IAP Received broadcast notification");
        queryInventory();
    }

    /**
     * Labels are rebuilt for the new size by refreshFleet. The selected ship is then redrawn with
     * follow set, which also moves the camera to it.
     */
    public void setFontSizeLevel(int fontSizeLevel) {
        this.fontSizeLevel = fontSizeLevel;

        refreshFleet();

        Ship selected = DataManager.getInstance().getSelectedShip();
        if (selected != null) {
            showShip(selected, true);
        }
    }

    // The older settings screen applies its changes through these.
    void setMapType(int mapType) {
        // Before the map is ready, the type is only stored; onMapReady applies it.
        this.mapType = mapType;
        if (map != null) {
            map.setMapType(mapType);
        }
    }

    void setTrackDays(int trackDays) {
        // DataManager gets the new day count before the track and waypoints are redrawn from the
        // selected ship.
        this.trackDays = trackDays;
        DataManager.getInstance().setTrackDays(trackDays);
        refreshTrackDisplay();
    }

    void setShowNoaa(boolean showNoaa) {
        // Before the overlay exists, the flag is only stored; onMapReady applies it.
        this.showNoaa = showNoaa;
        if (tileOverlay != null) {
            tileOverlay.setVisible(showNoaa);
        }
    }

    /**
     * Removes the labels of every ship in a fleet group except the selected ship, which keeps its
     * label. Children with no ship, or with no label, are passed over without error.
     */
    public void removeFleetLabels(FleetEntry fleet) {
        if (fleet != null) {
            for (Object object : fleet.getChildren()) {
                FleetEntry entry = (FleetEntry) object;
                Ship ship = entry.getShip();
                if (ship != null && ship.getMmsi() != DataManager.getInstance().getSelectedMmsi()) {
                    Marker otherMarker = getFleetMarker(ship.getMmsi());
                    removeFleetMarker(otherMarker);
                }
            }
        }
    }

    /**
     * Removes the previous selection's label, unless that ship is in a fleet or is the same ship
     * again. It then records the new selection and centres the camera on it. A null ship does
     * nothing.
     */
    public void selectShip(Ship ship) {
        if (ship != null) {
            int oldMmsi = DataManager.getInstance().getSelectedMmsi();
            Ship previousShip = DataManager.getInstance().getShip(oldMmsi);
            if (oldMmsi != ship.getMmsi()) {
                // remove the label of the previously selected ship
                if (previousShip != null && !previousShip.isInFleet(true)) {
                    removeFleetMarker(getFleetMarker(oldMmsi));
                }
            }

            // Must come before showShip, which checks the selected mmsi to decide whether to draw
            // a label.
            DataManager.getInstance().setSelectedMmsi(ship.getMmsi());

            showShip(ship, true);
        }
    }

    public void launchPurchase(Product product) {
        if (this.billingHelper != null) {
            try {
                billingHelper.endAsync();
                // Any async operation still running is ended first. If the flow cannot start, the
                // IllegalStateException turns into a retry-later toast instead of a crash.
                billingHelper.launchPurchaseFlow(
                        this,
                        product.getSku(),
                        11011,
                        this.purchaseListener
                );
            } catch (IllegalStateException e) {
                // alert user
                Toast.makeText(this, getString(R.string.product_retry_later), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts a ship search and a city search for typed text. Results come back through
     * onSearchResults.
     */
    public void search(String txt) {
        int orientation = getResources().getConfiguration().orientation;
        // When the orientation differs from the last recorded one, the call only records the new
        // orientation and runs no search.
        if (AppContext.lastOrientation != orientation) {
            AppContext.lastOrientation = orientation;
        } else {
            if (lastQuery != null && lastQuery.equals(txt)) {
                return;
            }

            lastQuery = txt;
            // Results are cleared even when the text is too short to search, so short input hides
            // the list.
            clearSearchResults();

            if (txt.length() > 2) {
                // Chinese characters become lowercase pinyin with no tones and with ü written as
                // v. The syllables are joined with no separator.
                HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
                pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

                String query = txt;
                try {
                    // The final true keeps characters that are not Chinese in the output. If the
                    // format is rejected, the raw text is used instead.
                    query = PinyinHelper.toHanYuPinyinString(txt, pinyinFormat, "", true);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }

                // Both length checks must pass: the raw text and the text stripped to letters and
                // digits. For example, "ab-c" becomes "abc" and is searched, while "a-b" becomes
                // "ab" and is not.
                query = query.replaceAll("[^a-zA-Z0-9]", "");

                if (query.length() > 2) {
                    DataManager.getInstance().searchShips(query);
                    CityManager.getInstance().searchCities(query);
                }
            }
        }
    }

    /**
     * Replaces all mile markers with the given list. Each marker is centred on its point. Before
     * the map exists, nothing is drawn or cleared.
     */
    public void showMileMarkers(List markers) {
        if (map != null) {
            clearMileMarkers();

            for (Object object : markers) {
                MileMarker markerInfo = (MileMarker) object;

                Marker marker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(markerInfo.getLatitude(), markerInfo.getLongitude()))
                        .icon(mileMarkerIcon));
                marker.setTitle(markerInfo.getTitle());
                marker.setSnippet(markerInfo.getSnippet());
                marker.setAnchor(0.5f, 0.5f);

                mileMarkers.add(marker);
            }
        }
    }

    /**
     * Stores one half of the search answer. fromShips picks which half.
     */
    public void onSearchResults(List result, boolean fromShips) {
        if (fromShips) {
            shipResultsLoaded = true;
            shipResults = result;
        } else {
            cityResultsLoaded = true;
            cityResults = result;
        }

        // Results are shown only after both lists have arrived, and the ships found always come
        // first. If both lists are empty, the list stays as clearSearchResults left
        // it: empty and hidden.
        if (shipResultsLoaded && cityResultsLoaded) {
            // Each list is merged into a fresh list first, so searchResults only changes when
            // there is something to show.
            List list = new ArrayList();
            addSearchItems(shipResults, list);
            addSearchItems(cityResults, list);

            if (list.size() > 0) {
                searchResults.clear();
                searchResults.addAll(list);
                searchAdapter.notifyDataSetChanged();
                searchResultList.setVisibility(View.VISIBLE);
                searchResultList.bringToFront();
            }
        }
    }

    /**
     * Refreshes any open ship screen, then redraws the selected ship with its track and waypoints.
     */
    public void refreshSelectedShip(boolean keepCamera) {
        if (this.map == null) {
            return;
        }

        if (ShipActivity.instance != null) {
            ShipActivity.instance.refreshShipInfo();
        }

        Ship ship = DataManager.getInstance().getSelectedShip();
        if (ship != null) {
            // With keepCamera true, the ship is redrawn without moving the camera.
            showShip(ship, !keepCamera);

            drawTrack(ship);
            drawWaypoints(ship);
        }
    }

    /**
     * Runs setup again until setupDone is true, and only after that queries the inventory. Without
     * a billing helper it does nothing.
     */
    public void refreshBilling() {
        if (this.billingHelper == null) {
            return;
        }
        if (!setupDone) {
            setupBilling();
        } else {
            queryInventory();
        }
    }

    /**
     * Uses the same limit of 250 as showShips. Above it, only labelled ships stay visible;
     * otherwise, ships for the visible rectangle are requested from DataManager.
     */
    public void onShipCount(int count) {
        if (this.map == null) {
            return;
        }
        if (count > 250) {
            showZoomInTip();
            hideOrphanShipMarkers();
        } else {
            showRegionRequestTip();

            LatLngBounds rect = this.map.getProjection().getVisibleRegion().latLngBounds;
            DataManager.getInstance().requestRegion(
                rect.southwest.longitude,
                rect.southwest.latitude,
                rect.northeast.longitude,
                rect.northeast.latitude);
        }
    }

    /**
     * Removes the label of one ship unless it is the selected ship. A ship with no label is
     * handled without error.
     */
    public void removeShipLabel(Ship ship) {
        if (ship != null && ship.getMmsi() != DataManager.getInstance().getSelectedMmsi()) {
            Marker otherMarker = getFleetMarker(ship.getMmsi());
            removeFleetMarker(otherMarker);
        }
    }

    public void removeExpiredShips(List expired) {
        Log.d("FindShipMainActivity", "clear " + expired.size() + " expired ships, total " + DataManager.getInstance().getShipCount() + " ships.");

        // Only ship icon markers are removed here. Labels and markerIdToMmsi entries are left as
        // they are.
        for (Object object : expired) {
            int shipMmsi = (int) ((Integer) object);
            Marker marker = (Marker) shipMarkers.get(shipMmsi);
            if (marker != null) {
                shipMarkers.remove(shipMmsi);
                marker.remove();
            }
        }
    }

    public void applyAdSettings() {
        // Once the user is ad-free, the banner is destroyed and the field set to null, so onPause
        // and onResume skip it.
        if (AppSettings.getInstance().isAdFree()) {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
        }

        AppSettings.getInstance().applyPurchases();

        if (SettingsActivity.instance != null) {
            SettingsActivity.instance.refreshSettings();
        }
    }

    /**
     * Resets the shown flag so the next loaded ad can be shown once. A new request is not sent
     * while one is still loading.
     */
    public void loadInterstitial() {
        if (!AppSettings.getInstance().isAdFree() && interstitialAd != null) {
            interstitialShown = false;

            if (!interstitialAd.isLoading()) {
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interstitialRequest);
            }
        }
    }

    public void showInterstitial() {
        if (!AppSettings.getInstance().isAdFree() && interstitialAd != null) {
            // An ad that is not yet loaded is skipped rather than waited for.
            if (interstitialAd.isLoaded() && !interstitialShown) {
                interstitialAd.show();

                interstitialShown = true;
            }
        }
    }

    /**
     * Redraws the track and waypoints from the current selection. Both return early before the map
     * exists.
     */
    public void refreshTrackDisplay() {
        instance.drawTrack(DataManager.getInstance().getSelectedShip());
        instance.drawWaypoints(DataManager.getInstance().getSelectedShip());
    }

    public void clearTrackDisplay() {
        // Passing null removes the track line and all waypoints.
        instance.drawTrack(null);
        instance.drawWaypoints(null);
    }

    public void clearMileMarkers() {
        // Markers are removed from the map first, then the set is emptied.
        for (Object object : mileMarkers) {
            Marker marker = (Marker) object;
            marker.remove();
        }
        mileMarkers.clear();
    }

    public void startRefreshTimer() {
        // The first run is immediate, and later runs follow every 15000 ms on the timer's own
        // background thread.
        refreshTimer.schedule(new RefreshTimerTask(this), 0, 15000L);
    }

    /**
     * Runs after the camera stops. It redraws waypoints for the new view, saves the map state,
     * loads or hides ships, and then updates mile markers and ports.
     */
    public void onMapCameraIdle() {
        if (this.map == null) {
            return;
        }

        drawWaypoints(DataManager.getInstance().getSelectedShip());

        saveMapState();

        LatLngBounds rect = this.map.getProjection().getVisibleRegion().latLngBounds;
        if (!showAllShips) {
            showOpenAllTip();

            hideOrphanShipMarkers();
        } else {
            // Ships load only at zoom 9 or more and when the view does not cross the antimeridian.
            // Otherwise, only labelled ships stay visible.
            if (this.map.getCameraPosition().zoom < 9
                    || rect.southwest.longitude >= rect.northeast.longitude) {
                showZoomInTip();

                hideOrphanShipMarkers();
            } else {
                DataManager.getInstance().loadShips(
                        rect.southwest.longitude,
                        rect.southwest.latitude,
                        rect.northeast.longitude,
                        rect.northeast.latitude
                );
            }
        }

        // Mile markers are fetched for the view at the current zoom, or cleared when the option is
        // off.
        if (showMarineMarkers) {
            List markers = CityManager.getInstance().getMileMarkers(
                    rect.southwest.longitude,
                    rect.southwest.latitude,
                    rect.northeast.longitude,
                    rect.northeast.latitude,
                    map.getCameraPosition().zoom);
            showMileMarkers(markers);
        } else {
            clearMileMarkers();
        }

        refreshPorts();
    }

    /**
     * Draws the ships DataManager already holds for the visible rectangle. The 250-ship limit is
     * applied inside showShips.
     */
    public void refreshVisibleShips() {
        if (this.map != null) {
            LatLngBounds rect = this.map.getProjection().getVisibleRegion().latLngBounds;
            List<Ship> ships = DataManager.getInstance().getShipsInRect(
                    rect.southwest.longitude,
                    rect.southwest.latitude,
                    rect.northeast.longitude,
                    rect.northeast.latitude
            );

            showShips(ships);
        }
    }

    /**
     * Refreshes the open fleet list screen, if any, and then redraws all fleet ships with their
     * labels.
     */
    public void onFleetChanged() {
        if (this.map == null) {
            return;
        }

        if (FleetCatActivity.instance != null) {
            FleetCatActivity.instance.refreshList();
        }

        refreshFleet();
    }

    /**
     * Does nothing unless that screen is open.
     */
    public void refreshShipView() {
        if (ShipActivity.instance != null) {
            ShipActivity.instance.refreshShipInfo();
        }
    }

    public void refreshShipPhotos() {
        if (ShipPhotoActivity.instance != null) {
            ShipPhotoActivity.instance.refreshPhotos();
        }
    }

    public void refreshShipDocuments() {
        if (ShipDocumentActivity.instance != null) {
            ShipDocumentActivity.instance.refreshDocuments();
        }
    }

    @Override
    public void onBackPressed() {
        // Shows a loaded interstitial and saves the map state before asking the user. super is not
        // called, so the dialog listeners decide whether to leave.
        showInterstitial();
        saveMapState();

        AlertDialog.Builder confirm = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_exit))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(getString(R.string.ok), new ExitConfirmListener(this))
                .setNegativeButton(getString(R.string.cancel), new ExitCancelListener(this));
        confirm.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code reached during creation already finds this instance.
        instance = this;

        super.onCreate(savedInstanceState);

        // When Play services are missing, none of the views, billing or the map are set up.
        if (checkPlayServices()) {
            initBilling();

            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the code the permission proxy routes to the storage callbacks.
                MPermissions.requestPermissions(this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            setContentView(R.layout.main_old);
            setupInterstitial();
            loadInterstitial();

            // With false, the defaults from the settings XML are written only the first time and
            // do not overwrite the user's choices.
            PreferenceManager.setDefaultValues(this, R.xml.settings, false);

            // These list preferences are stored as strings and parsed to int. A value that is not
            // numeric would throw NumberFormatException.
            mapType = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).
                    getString("maptype_preference", "1"));
            trackDays =  Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).
                    getString("trackdays_preference", "0"));
            fontSizeLevel = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).
                    getString("fontsize_preference", "1"));
            rememberLastView = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("remember_preference", true);
            showAllShips = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("showall_preference", true);
            showPort = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("showPort_preference", false);
            showNoaa = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("showNOAA_preference", false);
            showMarineMarkers = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("showMM_preference", false);
            // Mile markers and ports are loaded up front only when the matching option is on.
            if (showMarineMarkers) {
                CityManager.getInstance().loadMileMarkers();
            }
            if (showPort) {
                CityManager.getInstance().loadPorts();
            }

            mapTipView = (TextView)this.findViewById(R.id.mapTip);

            searchBox = (EditText) this.findViewById(R.id.txtSearch);
            searchBox.setText("");
            searchBox.addTextChangedListener(new SearchTextWatcher(this));
            searchBox.setOnTouchListener(new SearchTouchListener(this));

            searchResultList = (ListView) this.findViewById(R.id.search_result);
            setupSearchList();

            findViewById(R.id.zoomin).setOnClickListener(new ZoomInListener(this));

            findViewById(R.id.zoomout).setOnClickListener(new ZoomOutListener(this));

            // The banner exists only for users who are not ad-free. Otherwise bannerAd stays null.
            if (!AppSettings.getInstance().isAdFree()) {
                bannerAd = (AdView) findViewById(R.id.adView);
                bannerAd.setAdListener(new BannerAdListener(this));
                AdRequest bannerRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(bannerRequest);
            }

            setupRadialMenu();

            SupportMapFragment mapFrag = (SupportMapFragment) this.getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // The map arrives later in onMapReady, which starts the rest of the setup.
            mapFrag.getMapAsync(this);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // The timer is cancelled so its tasks stop running on the destroyed activity.
        refreshTimer.cancel();

        super.onDestroy();

        // The receiver is unregistered only when it was registered.
        if (billingReceiver != null) {
            this.unregisterReceiver(billingReceiver);
        }

        Log.d("FindShipMainActivity", "Destroying helper.");
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Rotation is turned off, so the map keeps north up while ship markers use their own
        // rotation.
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);

        int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            // Request code 2 is routed by the permission proxy to the location callbacks, which
            // turn on the location layer once permission is granted.
            MPermissions.requestPermissions(this, 2, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        map.setOnCameraChangeListener(new CameraChangeListener(this));
        map.setOnMapLoadedCallback(new MapLoadedListener(this));
        map.setOnMarkerClickListener(new MarkerClickListener(this));
        map.setOnMapClickListener(new MapClickListener(this));

        // The overlay is always added. showNoaa only controls whether it is visible.
        tileOverlay = map.addTileOverlay(new TileOverlayOptions().tileProvider(createTileProvider()));

        loadIcons();

        SharedPreferences lastInfo = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        float longitude = lastInfo.getFloat("longitude", 0f);
        float latitude = lastInfo.getFloat("latitude", 0f);
        // On a first run the camera goes to latitude 0, longitude 0 at zoom 2.
        float zoom = lastInfo.getFloat("zoom", 2f);
        // When rememberLastView is off, 0 is used and the previous selection is not restored.
        int mmsi = rememberLastView ? lastInfo.getInt("mmsi", 0) : 0;
        String filters = lastInfo.getString("filters", "");
        boolean showStop = lastInfo.getBoolean("showStop", false);
        long lastClickShipUpdate = lastInfo.getLong("click_ship", 0L);

        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));

        map.setMapType(mapType);
        tileOverlay.setVisible(showNoaa);

        // DataManager's settings are restored before the fleet is restored and synced and refresh
        // is called, so the first refresh already uses them.
        AppSettings.getInstance().setClickShipTime(lastClickShipUpdate);
        DataManager.getInstance().setTrackDays(trackDays);
        DataManager.getInstance().setShowStop(showStop);
        DataManager.getInstance().setFilters(filters);

        DataManager.getInstance().setSelectedMmsi(mmsi);
        DataManager.getInstance().restoreFleet();
        DataManager.getInstance().syncFleet(false);
        DataManager.getInstance().refresh();

        // Called after the map is stored and the data is restored, so timer ticks find a ready
        // map.
        startRefreshTimer();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }

        super.onPause();
    }

    /**
     * MPermissions routes the result through the permission proxy to the annotated methods below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1)
    public void onStoragePermissionGranted() {

    }
    @PermissionDenied(1)
    public void onStoragePermissionDenied() {
    }

    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        if (map != null) {
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException exception) {

            }
        }
    }
    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // A banner still present when the user has become ad-free is destroyed here; otherwise it
        // resumes.
        if (bannerAd != null) {
            if (AppSettings.getInstance().isAdFree()) {
                bannerAd.destroy();
                bannerAd = null;
            } else {
                bannerAd.resume();
            }
        }

        // On the first resume the map is still null, so fleet reload and sync run only on later
        // resumes, after onMapReady.
        if (this.map != null) {
            DataManager.getInstance().reloadFleet();
            DataManager.getInstance().syncFleet(true);
            DataManager.getInstance().refresh();
        }
    }

    public void onDocumentDetailBack() {
        // Does nothing unless that screen is open.
        if (ShipDocumentDetailActivity.instance != null) {
            ShipDocumentDetailActivity.instance.refreshDetail();
        }
    }
}
