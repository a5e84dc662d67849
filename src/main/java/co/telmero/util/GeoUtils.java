package co.telmero.util;

public class GeoUtils {
    /** Whether the point lies in the box, edges included; the box does not cross the 180° meridian. */
    public static boolean isInRect(double lon, double lat, double swLon, double swLat, double neLon, double neLat) {
        return lon >= swLon && lon <= neLon && lat >= swLat && lat <= neLat;
    }
}
