/*
 * Runs the main map screen. onCreate checks Play services, requests permissions, builds the
 * search, ruler and ship-track panels and asks for the map; onMapReady then configures the
 * GoogleMap, registers its listeners and attaches the views to the shared appState. Map events
 * flow into the sdk object: visible bounds become the MAP_BOUNDS parameter, taps and marker clicks
 * become ClickMap, SetCurrShip or ruler calls, and marker drags reach RulerDragMarker. SDK
 * messages come back through onMessage to show or refresh panels. Once fine location is granted, a
 * fused provider feeds each fix to appState until onDestroy removes the updates.
 */
package co.telmero.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.BaseAdActivity;
import app.ui.AdController;
import app.ui.RulerPanel;
import app.ui.SearchPanel;
import app.ui.ShipTrackPanel;
import app.util.DeviceInfo;

import co.telmero.FindShip2.R;
import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.SDKMessage;
import co.telmero.sdk.type.MarkerInfo;
import co.telmero.sdk.type.SdkMenuList;
import co.telmero.sdk.type.SdkPoint;
import co.telmero.sdk.type.SdkShip;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.zhy.m.permission.MPermissions;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import popup.PopupMenuItem;

public class MapActivity extends BaseAdActivity implements OnMapReadyCallback {

   private static final String TAG = "MapActivity";
   /**
    * These must match the case labels in MapActivity$$PermissionProxy, which send 1 to the storage
    * callbacks and 2 to the location ones.
    */
   private static final int REQUEST_SDCARD = 1;
   private static final int REQUEST_LOCATION = 2;

   /**
    * Null until onMapReady runs; moveToCurrentLocation and startLocationUpdates both check for
    * that first.
    */
   public GoogleMap map;
   public TextView mapTip;
   public MapScaleView scaleView;
   public FusedLocationProviderClient locationClient;
   public LocationCallback locationCallback;
   public Location location;

   public ConsentInformation consentInformation;
   /**
    * Only requestAdsInit() sets this, and nothing in this class sets it back to false.
    */
   public final AtomicBoolean adsInitRequested = new AtomicBoolean(false);
   public boolean mapReady = false;
   public SearchPanel searchPanel;
   public RulerPanel rulerPanel;
   public ShipTrackPanel shipPanel;

   private void onSettingsClick(View v) {
      Intent intent = new Intent(this, SettingsActivity.class);
      startActivity(intent);
   }

   private void onMapLoaded() {
      this.mapReady = true;
   }

   /**
    * Sends the visible region to the SDK as west,south,east,north,zoom. For example, a view from
    * (120.5, 30.25) to (122.0, 31.75) at zoom 8 gives
    * "120.500000,30.250000,122.000000,31.750000,8.000000". Locale.ENGLISH keeps a dot as the
    * decimal mark, so commas only separate fields. Until sdk.IsMapReady() is true nothing runs,
    * the scale update included.
    */
   private void saveMapBounds() {
      if (!sdk.IsMapReady()) {
         return;
      }

      CameraPosition camera = map.getCameraPosition();
      // update the scale
      scaleView.update(camera.zoom, camera.target.latitude);

      LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;

      String boundStr = String.format(Locale.ENGLISH, "%f,%f,%f,%f,%f",
         bounds.southwest.longitude,
         bounds.southwest.latitude,
         bounds.northeast.longitude,
         bounds.northeast.latitude,
         camera.zoom);
      sdk.SetParam("MAP_BOUNDS", boundStr);
   }

   /**
    * Handles a marker tap in a fixed order. With the ruler open, any marker that is not a ruler
    * point goes to ClickMap with its ship id or 0. Next, markers without info stop. Next, ship
    * markers select the ship and may open its menu. Last, ruler, ECA, mile and track markers get
    * marker.o(). Every path returns true, so the map's default marker handling never runs.
    */
   private boolean onMarkerClick(Marker marker) {
      MarkerInfo info = appState.buildMarkerInfo(marker);
      // A marker with no info or no type is treated as plain, never as a ship.
      boolean noInfo = info == null || info.type == null;
      boolean isShip = !noInfo && (info.type.equals("SHIP") ||
         info.type.equals("SHIPLABEL") ||
         info.type.equals("CURRSHIPLABEL") ||
         info.type.equals("FLEETSHIPLABEL"));
      Log.d(TAG, "OnMarkerClick:" + (noInfo ? "noType" : info.type + "," + info.objID));
      LatLng latlng = marker.getPosition();
      SdkPoint point = new SdkPoint();
      point.x = (float) (latlng.longitude);
      point.y = (float) (latlng.latitude);
      if (sdk.RulerIsOpen() && (noInfo || !info.type.equals("RULERPOINT"))) {
         // objID must parse as an int for ship types, or Integer.parseInt throws.
         sdk.ClickMap(point, isShip ? Integer.parseInt(info.objID) : 0);
         return true;
      }
      if (noInfo) {
         return true;
      }

      if (isShip) {
         int shipId = Integer.parseInt(info.objID);
         // GetShipInfo below takes no id, so it is called only after SetCurrShip has made this
         // ship current.
         sdk.SetCurrShip(shipId, false);
         if (info.type.equals("CURRSHIPLABEL") || info.type.equals("FLEETSHIPLABEL")) {
            showShipMenu(info);
         } else if (info.type.equals("SHIP") || info.type.equals("SHIPLABEL")) {
            // For plain ship and ship label markers, the menu opens only when timeDesc has no
            // "N/A"; current and fleet labels always open it.
            if (!sdk.GetShipInfo().timeDesc.contains("N/A")) {
               showShipMenu(info);
            }
         }
         return true;
      }

      // Ruler points reach this switch whether or not the ruler is open; types not listed leave
      // the switch with no action.
      switch (info.type) {
         case "RULERPOINT":
         case "ECA":
         case "MILE":
         case "TRACK": {
            marker.o();
            break;
         }
      }

      return true;
   }

   private void onInfoWindowClick(Marker marker) {
      MarkerInfo info = appState.buildMarkerInfo(marker);

      if (info != null && info.type != null && info.type.equals("RULERPOINT")) {
         marker.e();
      }
   }

   public static void onInfoWindowLongClick(Marker marker) {
   }

   /**
    * Clears selection mode in appState before forwarding the tap to the SDK with object id 0.
    * Longitude becomes x and latitude y, both narrowed to float.
    */
   private void onMapClick(LatLng latlng) {
      appState.setSelecting(false);

      SdkPoint point = new SdkPoint();
      point.x = (float) (latlng.longitude);
      point.y = (float) (latlng.latitude);
      sdk.ClickMap(point, 0);
   }

   /**
    * Ids come from the menu built by sdk.GetShipMapMenu. Id 0 shows details. Id 1 makes the track
    * panel visible only when the SDK reports no track showing. Id 2 opens ShipActivity. Id 3 opens
    * the ship document in WebActivity when docURL is set. Other ids do nothing, and all return
    * true.
    */
   private boolean onShipMenuItemSelected(int position, PopupMenuItem item) {
      switch (item.getId()) {
         case 0: {
            appState.showDetail();
            break;
         }
         case 1: {
            shipPanel.setVisible(!sdk.ShipShowingTrack());
            break;
         }
         case 2: {
            Intent intent = new Intent(this, ShipActivity.class);
            startActivity(intent);
            break;
         }
         case 3: {
            SdkShip ship = sdk.GetShipInfo();
            if (ship.docURL != null) {
               Intent intent = new Intent(this, WebActivity.class);
               intent.putExtra("title", ship.displayName)
                  .putExtra("url", ship.docURL)
                  .putExtra("urlAgent", ship.docURLAgent);
               startActivity(intent);
            }
            break;
         }
      }
      return true;
   }

   /**
    * onCreate returned before building any views when this dialog appeared, so the activity is
    * closed.
    */
   private void onErrorDialogDismissed(DialogInterface dialog) {
      finish();
   }

   /**
    * e is null when the form closed without error; either way, ads init is requested if
    * consentInformation.a() is true.
    */
   private void onConsentFormDismissed(FormError e) {
      if (e != null) {
         logConsentError(e);
      }
      if (consentInformation.a()) {
         requestAdsInit();
      }
   }

   private void showConsentForm() {
      UserMessagingPlatform.b(this, (e) -> {
         onConsentFormDismissed(e);
      });
   }

   public static void logConsentError(FormError e) {
      Log.w(TAG, String.format("%s: %s", e.getErrorCode(), e.getMessage()));
   }

   private void onLayerClick(View view) {
      Intent intent = new Intent(this, LayerActivity.class);
      startActivity(intent);
   }

   private void onZoomInClick(View view) {
      appState.zoomIn();
   }

   private void onZoomOutClick(View view) {
      appState.zoomOut();
   }

   /**
    * Without permission this only starts a request, so a second press is needed after granting.
    * With permission, updates start if not yet running, and the camera moves only once a fix
    * exists.
    */
   private void onLocateClick(View view) {
      if (!ensureLocationPermission()) {
         return;
      }
      moveToCurrentLocation();
   }

   private void onFleetClick(View view) {
      Intent intent = new Intent(this, FleetActivity.class);
      startActivity(intent);
   }

   public static void onRulerClick(View v) {
      SDKInterface.GetInstance().RulerClick();
   }

   @Override
   public void onMessage(Message msg) {
      if (msg.what == SDKMessage.kSearchShowPanel.ordinal()) {
         searchPanel.setSearchVisible((Boolean) msg.obj);
      } else if (msg.what == SDKMessage.kRulerShowPanel.ordinal()) {
         rulerPanel.setVisible((Boolean) msg.obj);
      } else if (msg.what == SDKMessage.kRulerUpdatePanel.ordinal()) {
         rulerPanel.refresh();
      }
   }

   /**
    * Builds a zoom-12 camera update centred on the last fix and hands it to map.e; it does nothing
    * until both the map and a fix exist.
    */
   public final void moveToCurrentLocation() {
      if (location != null && map != null) {
         map.e(CameraUpdateFactory.newLatLngZoom(
            new LatLng(location.getLatitude(), location.getLongitude()), 12.0F));

      }
   }

   /**
    * Can run more than once. map.o(true) runs on each call once the map exists, but the client,
    * callback and request are built only while locationClient is null. The Builder's 8000 ms
    * interval argument sets the update rate, and results arrive on the main looper, where appState
    * is used. A missing permission surfaces as a printed SecurityException.
    */
   public final void startLocationUpdates() {
      try {
         if (map != null) {
            map.o(true);
         }
         if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            locationCallback = new LocationCallback() {
               @Override
               public void onLocationResult(LocationResult result) {
                  location = result.getLastLocation();
                  appState.setLocation(location);
               }
            };

            LocationRequest.Builder builder = new LocationRequest.Builder(8000L);
            builder.d(5000L)
               .e(102);
            LocationRequest request = builder.build();
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
         }
      } catch (SecurityException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Either storage answer moves on to location, so a denial does not stop the sequence;
    * ensureLocationPermission then starts updates or asks.
    */
   public void onStoragePermissionDenied() {
      Log.d(TAG, "requestSDCardFailed");
      ensureLocationPermission();
   }

   public void onStoragePermissionGranted() {
      Log.d(TAG, "requestSDCardSuccess");
      ensureLocationPermission();
   }

   public void onLocationPermissionDenied() {
      Log.d(TAG, "requestLocationFailed");
   }

   public void onLocationPermissionGranted() {
      Log.d(TAG, "requestLocationSuccess");
      startLocationUpdates();
   }

   /**
    * Places the menu from GetShipMapMenu at (px, py), with a width-by-height rect taken from the
    * marker info, each value truncated to int, over the search layout.
    */
   public final void showShipMenu(MarkerInfo info) {
      Rect r = new Rect(0, 0, (int) info.width, (int) info.height);
      Point p = new Point((int) info.px, (int) info.py);
      SdkMenuList shipMenuList = sdk.GetShipMapMenu();
      showMenuAt(searchPanel.getSearchLayout(), r, p, shipMenuList, this::onShipMenuItemSelected);
   }

   public void refreshPanels() {
      this.searchPanel.updateHint();
      rulerPanel.refreshAll();
      shipPanel.refresh();
   }

   @Override
   public void onMapReady(GoogleMap googleMap) {
      this.map = googleMap;

      map.k(false);
      map.l(false);

      UiSettings settings = map.getUiSettings();
      settings.c(false);
      settings.d(false);
      settings.a(false);
      settings.b(false);
      settings.e(true);

      // Starts updates here only if permission was granted earlier; otherwise the permission
      // callbacks start them.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
         == PackageManager.PERMISSION_GRANTED) {
         startLocationUpdates();
      }

      map.t(() -> onMapLoaded());
      map.p(() -> saveMapBounds());
      map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
         @Override
         public View b(Marker marker) {
            return null;
         }

         @Override
         public View a(Marker marker) {
            LinearLayout info = new LinearLayout(MapActivity.this);
            info.setOrientation(LinearLayout.VERTICAL);

            TextView title = new TextView(MapActivity.this);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.START);
            title.setTypeface(null, Typeface.BOLD);
            title.setText(marker.d());

            TextView snippet = new TextView(MapActivity.this);
            snippet.setTextColor(Color.GRAY);
            snippet.setText(marker.b());

            info.addView(title);
            info.addView(snippet);

            return info;
         }
      });
      map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
         @Override
         public void a(Marker m) {
         }

         // Only ruler point markers report drags to the SDK, by their mapID; markers without info
         // are skipped.
         @Override
         public void b(Marker m) {
            MarkerInfo info = appState.buildMarkerInfo(m);
            if (info == null) {
               return;
            }
            if (info.type.equals("RULERPOINT")) {
               sdk.RulerDragMarker(info.mapID);
            }
         }

         @Override
         public void c(Marker m) {
         }
      });
      map.setOnMarkerClickListener((marker) -> { return onMarkerClick(marker); });
      map.q((marker) -> { onInfoWindowClick(marker); });
      map.r((marker) -> { onInfoWindowLongClick(marker); });
      map.s((latlng) -> { onMapClick(latlng); });

      // Initialize the shared AppState
      appState.attachViews(map, mapTip, scaleView, shipPanel.getView());
   }

   /**
    * Hides the locateZoom view when the screen is under 400 dp tall: a 360 dp height hides it and
    * 400 dp shows it. INVISIBLE keeps its layout space, and a layout without that id skips the
    * check.
    */
   public final void updateZoomButtonVisibility() {
      View locateZoom = findViewById(R.id.locateZoom);
      if (locateZoom == null) {
         return;
      }
      if (DeviceInfo.getScreenSizeDp().height < 400.0F) {
         locateZoom.setVisibility(View.INVISIBLE);
      } else {
         locateZoom.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Returns true and starts updates when fine location is already granted. Otherwise it requests
    * it under REQUEST_LOCATION and returns false, and the answer arrives later through the
    * permission callbacks.
    */
   public final boolean ensureLocationPermission() {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
         == PackageManager.PERMISSION_GRANTED) {
         startLocationUpdates();
         return true;
      } else {
         MPermissions.requestPermissions(this, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
         return false;
      }
   }

   /**
    * Requests storage and location separately, each only when missing. Results come back through
    * the permission proxy by request code. Android takes one request at a time, so while storage
    * is asked, location follows its answer.
    */
   public final void requestStartupPermissions() {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
         != PackageManager.PERMISSION_GRANTED) {
         MPermissions.requestPermissions(this, REQUEST_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
         return;
      }

      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
         != PackageManager.PERMISSION_GRANTED) {
         MPermissions.requestPermissions(this, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
      }
   }

   /**
    * Any result other than SUCCESS shows the Play services error dialog with request code 1 and
    * returns false; dismissing the dialog finishes the activity.
    */
   public final boolean checkPlayServices() {
      GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
      int resultCode = apiAvailability.g(this);
      if (resultCode == ConnectionResult.SUCCESS) {
         return true;
      }

      Dialog errorDialog = apiAvailability.getErrorDialog(this, resultCode, 1);
      errorDialog.setOnDismissListener((dialog) -> { onErrorDialogDismissed(dialog); });
      errorDialog.show();
      return false;
   }

   /**
    * The consent listener is registered only after the update request succeeds, and failures are
    * only logged. consentInformation is assigned here, before onConsentFormDismissed can use it.
    */
   public final void requestConsent() {
      ConsentRequestParameters params = new ConsentRequestParameters.Builder()
         .setTagForUnderAgeOfConsent(false)
         .build();
      consentInformation = UserMessagingPlatform.getConsentInformation(this);
      consentInformation.requestConsentInfoUpdate(this, params,
         () -> { showConsentForm(); },
         (e) -> { logConsentError(e); });
      // Also checked at once, not only after the form closes, because requestConsentInfoUpdate
      // reports back through its listeners later.
      if (consentInformation.a()) {
         requestAdsInit();
      }
   }

   /**
    * Must run after setContentView, because the seven views are found in the inflated layout and
    * used directly.
    */
   public final void bindButtons() {
      View zoomIn = findViewById(R.id.zoomin);
      View zoomOut = findViewById(R.id.zoomout);
      View locateButton = findViewById(R.id.locate);
      View fleet = findViewById(R.id.fleet);
      View ruler = findViewById(R.id.ruler);
      View settingsButton = findViewById(R.id.settings);
      View layer = findViewById(R.id.layer);

      zoomIn.setOnClickListener((v) -> { onZoomInClick(v); });
      zoomOut.setOnClickListener((v) -> { onZoomOutClick(v); });
      locateButton.setOnClickListener((v) -> { onLocateClick(v); });
      fleet.setOnClickListener((v) -> { onFleetClick(v); });
      ruler.setOnClickListener((v) -> { onRulerClick(v); });
      settingsButton.setOnClickListener((v) -> { onSettingsClick(v); });
      layer.setOnClickListener((v) -> { onLayerClick(v); });
   }

   /**
    * getAndSet leaves the flag true however often requestConsent and the form callback call this.
    */
   public final void requestAdsInit() {
      adsInitRequested.getAndSet(true);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      updateZoomButtonVisibility();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (!checkPlayServices()) {
         return;
      }

      setContentView(R.layout.main);
      requestStartupPermissions();

      mapTip = (TextView) findViewById(R.id.mapTip);
      scaleView = (MapScaleView) findViewById(R.id.scaleView);
      searchPanel = new SearchPanel(this);
      rulerPanel = new RulerPanel(this);
      shipPanel = new ShipTrackPanel(this);

      bindButtons();

      refreshPanels();

      updateZoomButtonVisibility();

      SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
         .findFragmentById(R.id.mapFragment);
      mapFragment.getMapAsync(this);

      appState.attachActivity(this);
      // Consent setup and ads run only while appState has no ad controller yet.
      if (!appState.hasAdController()) {
         requestConsent();
         setAdEnabled(true);
         AdController.setupAdController(this);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (locationClient != null) {
         locationClient.removeLocationUpdates(locationCallback);
      }
      appState.release();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }
}
