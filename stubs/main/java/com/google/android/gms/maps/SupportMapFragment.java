// Stand-in for Google Maps' SupportMapFragment (play-services-maps, not served): a Fragment whose
// view draws the stand-in GoogleMap plainly (sea colour, lines, circles, marker icons, the open info
// window) and turns taps into marker, info-window and map clicks and drags into camera moves.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    public MapView mapView;
    public GoogleMap map;
    public final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        map = new GoogleMap(mapView);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
    }

    /** The callback gets the map on the main thread once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) pending.add(callback);
        else deliver(callback);
    }

    private void deliver(OnMapReadyCallback callback) {
        mapView.post(() -> callback.onMapReady(map));
    }

    public class MapView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float downX, downY, lastX, lastY;
        boolean panning;

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Only a flat colour per map type is drawn and the map's tile overlays are never
            // drawn, whereas the real map renders base-map tiles (except for type 0, none) and
            // overlay tiles.
            canvas.drawColor(map.mapType == 0 ? Color.rgb(242, 239, 233) : Color.rgb(170, 211, 223));
            Projection pr = map.getProjection();
            paint.setStyle(Paint.Style.STROKE);
            for (Polyline line : map.polylines) {
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                Point prev = null;
                for (LatLng p : line.points) {
                    Point s = pr.toScreenLocation(p);
                    if (prev != null) canvas.drawLine(prev.x, prev.y, s.x, s.y, paint);
                    prev = s;
                }
            }
            for (Circle c : map.circles) {
                paint.setColor(c.options.strokeColor);
                paint.setStrokeWidth(c.options.strokeWidth);
                Point s = pr.toScreenLocation(c.getCenter());
                canvas.drawCircle(s.x, s.y, (float) (c.getRadius() / pr.metersPerPixel()), paint);
            }
            paint.setStyle(Paint.Style.FILL);
            List<Marker> sorted = new ArrayList<>(map.markers);
            sorted.sort((a, b) -> Float.compare(a.zIndex, b.zIndex));
            for (Marker m : sorted) {
                if (!m.visible) continue;
                RectF r = bounds(pr, m);
                canvas.save();
                canvas.rotate(m.rotation, r.left + r.width() * m.anchorU, r.top + r.height() * m.anchorV);
                canvas.drawBitmap(m.icon.bitmap, null, r, paint);
                canvas.restore();
            }
            // The map's InfoWindowAdapter is ignored here: the box always shows the title and
            // snippet as plain text, whereas the real map asks the adapter for the window's view
            // first.
            for (Marker m : map.markers) {
                if (!m.infoWindowShown) continue;
                RectF r = infoBounds(pr, m);
                paint.setColor(Color.WHITE);
                canvas.drawRect(r, paint);
                paint.setColor(Color.BLACK);
                paint.setTextSize(14 * getResources().getDisplayMetrics().density);
                canvas.drawText(m.title, r.left + 8, r.top + r.height() / 2 - 2, paint);
                if (m.snippet != null) canvas.drawText(m.snippet, r.left + 8, r.bottom - 8, paint);
            }
        }

        RectF bounds(Projection pr, Marker m) {
            Point s = pr.toScreenLocation(m.position);
            float w = m.icon.bitmap.getWidth() * getResources().getDisplayMetrics().density;
            float h = m.icon.bitmap.getHeight() * getResources().getDisplayMetrics().density;
            float left = s.x - w * m.anchorU, top = s.y - h * m.anchorV;
            return new RectF(left, top, left + w, top + h);
        }

        RectF infoBounds(Projection pr, Marker m) {
            RectF r = bounds(pr, m);
            float d = getResources().getDisplayMetrics().density;
            return new RectF(r.centerX() - 100 * d, r.top - 50 * d, r.centerX() + 100 * d, r.top);
        }

        /** Taps go to the top-most hit (a long press on an info window is a long click); a drag pans the camera. */
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Only one pointer is followed, so pinch, double-tap and rotate gestures do nothing in
            // this stub, unlike the real map, where zoom and rotate gestures work by default.
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = lastY = e.getY();
                    panning = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(e.getX() - downX, e.getY() - downY) > 10) panning = true;
                    if (panning) pan(e.getX() - lastX, e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    // A long press on a draggable marker never starts a drag here; it counts as a
                    // plain tap. On the real map that press starts the drag and the drag listener
                    // hears of it.
                    if (!panning) tap(e.getX(), e.getY(), e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout());
                    return true;
            }
            return super.onTouchEvent(e);
        }

        void pan(float dx, float dy) {
            Projection pr = map.getProjection();
            LatLng target = pr.fromScreenLocation(new Point((int) (pr.width / 2f - dx), (int) (pr.height / 2f - dy)));
            CameraPosition camera = map.camera;
            map.moveCamera(from -> new CameraPosition(target, camera.zoom));
        }

        void tap(float x, float y, boolean longPress) {
            Projection pr = map.getProjection();
            for (Marker m : map.markers) {
                if (m.infoWindowShown && infoBounds(pr, m).contains(x, y)) {
                    if (longPress) map.longClickInfoWindow(m);
                    else map.clickInfoWindow(m);
                    return;
                }
            }
            Marker hit = null;
            for (Marker m : map.markers) {
                if (m.visible && bounds(pr, m).contains(x, y) && (hit == null || m.zIndex >= hit.zIndex)) hit = m;
            }
            if (hit != null) map.clickMarker(hit);
            else map.clickMap(pr.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
