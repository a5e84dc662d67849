// Stand-in for Google Maps (play-services-maps, not served): a Web-Mercator projection of the
// camera onto a view of the given size (256 dp tiles).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    public final CameraPosition camera;
    public final int width, height;
    public final double worldSize;

    public Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * density * Math.pow(2, camera.zoom);
    }

    public double worldX(double lng) {
        return (lng + 180) / 360 * worldSize;
    }

    public double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(worldX(p.longitude) - worldX(camera.target.longitude) + width / 2.0),
                (int) Math.round(worldY(p.latitude) - worldY(camera.target.latitude) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double wx = p.x - width / 2.0 + worldX(camera.target.longitude);
        double wy = p.y - height / 2.0 + worldY(camera.target.latitude);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        // This stub does not wrap the longitude, so a point past the antimeridian gives a value
        // beyond -180..180, which the real LatLng would fold back into that range.
        return new LatLng(lat, wx / worldSize * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }

    /** Metres one pixel spans at the camera's latitude. */
    public double metersPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(camera.target.latitude)) / worldSize;
    }
}
