// Stand-in for Google Maps' GoogleMap (play-services-maps, not served; a renderer is not rebuilt).
// It keeps markers, polylines, circles, tile overlays and the camera in memory, projects them with
// a Web-Mercator Projection sized to the fragment's view, draws them plainly there, and calls the
// app's listeners. Obfuscated members are the names the app calls: k(), l() record two map
// switches, o() the my-location layer, e() animates the camera, and t, p, q, r, s set the
// map-loaded, camera-idle, info-window click, info-window long click and map click listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Shapes;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Shapes {
    public interface InfoWindowAdapter {
        View a(Marker marker);
        View b(Marker marker);
    }

    /** a: while dragging, b: drag ended, c: drag started. */
    public interface OnMarkerDragListener {
        void a(Marker marker);
        void b(Marker marker);
        void c(Marker marker);
    }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnInfoWindowLongClickListener { void onInfoWindowLongClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    /** The older API: told of each camera move once it has ended. */
    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }

    public static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    public final View view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<TileOverlay> tileOverlays = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    public int mapType = 1;
    public boolean switchK, switchL, myLocationEnabled;
    public InfoWindowAdapter infoWindowAdapter;
    public OnMarkerDragListener markerDragListener;
    public OnMarkerClickListener markerClickListener;
    public OnCameraIdleListener cameraIdleListener;
    public OnInfoWindowClickListener infoWindowClickListener;
    public OnInfoWindowLongClickListener infoWindowLongClickListener;
    public OnMapClickListener mapClickListener;
    public OnCameraChangeListener cameraChangeListener;

    public GoogleMap(View view) {
        this.view = view;
    }

    public void k(boolean on) { switchK = on; }
    public void l(boolean on) { switchL = on; }
    public void o(boolean on) { myLocationEnabled = on; }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; changed(); }
    public int getMapType() { return mapType; }
    public float getMaxZoomLevel() { return MAX_ZOOM; }
    public float getMinZoomLevel() { return MIN_ZOOM; }
    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        int w = view.getWidth(), h = view.getHeight();
        android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return new Projection(camera, w > 0 ? w : dm.widthPixels, h > 0 ? h : dm.heightPixels, dm.density);
    }

    /** Moves at once, keeping the zoom within the limits; the idle listener hears of it after. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition to = update.apply(camera);
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)));
        changed();
        handler.post(() -> { if (cameraIdleListener != null) cameraIdleListener.onCameraIdle(); });
        handler.post(() -> { if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera); });
    }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }
    public void setMyLocationEnabled(boolean on) { myLocationEnabled = on; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraChangeListener = l; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { t(callback); }
    public void setOnMapClickListener(OnMapClickListener l) { s(l); }

    public void e(CameraUpdate update) { moveCamera(update); }

    public void t(OnMapLoadedCallback callback) { handler.post(callback::onMapLoaded); }
    /** As the real map does once it has loaded, the camera's first rest is reported too. */
    public void p(OnCameraIdleListener l) {
        cameraIdleListener = l;
        handler.post(l::onCameraIdle);
    }
    public void q(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    public void r(OnInfoWindowLongClickListener l) { infoWindowLongClickListener = l; }
    public void s(OnMapClickListener l) { mapClickListener = l; }
    public void setInfoWindowAdapter(InfoWindowAdapter a) { infoWindowAdapter = a; }
    public void setOnMarkerDragListener(OnMarkerDragListener l) { markerDragListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        changed();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(this, options);
        polylines.add(p);
        changed();
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(this, options);
        circles.add(c);
        changed();
        return c;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay t = new TileOverlay(this, options);
        tileOverlays.add(t);
        return t;
    }

    @Override
    public void remove(Object shape) {
        markers.remove(shape);
        polylines.remove(shape);
        circles.remove(shape);
        tileOverlays.remove(shape);
        changed();
    }

    @Override
    public void changed() {
        view.postInvalidate();
    }

    /** A tap on a marker: the app's listener first; unless it took the tap, the info window shows. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    public void clickMap(LatLng point) {
        for (Marker m : markers) m.infoWindowShown = false;
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    public void longClickInfoWindow(Marker marker) {
        if (infoWindowLongClickListener != null) infoWindowLongClickListener.onInfoWindowLongClick(marker);
    }

    /** Drags a draggable marker to a new place, telling the drag listener each step. */
    public void dragMarker(Marker marker, LatLng to) {
        if (!marker.isDraggable()) return;
        if (markerDragListener != null) markerDragListener.c(marker);
        marker.setPosition(to);
        if (markerDragListener != null) markerDragListener.a(marker);
        if (markerDragListener != null) markerDragListener.b(marker);
    }
}
