/*
 * Holds one immutable past position of a ship for drawing its track. The title and snippet give
 * marker texts: the title from the UTC time, and the snippet from Ship's degree-and-minute
 * formatters joined by two spaces. toLatLng feeds the map.
 */
package co.telmero.model;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One past position of a ship. time is in seconds (UTC); the marker title is that time and the
 * snippet the position.
 */
public class TrackPoint {
    private final double longitude;
    private final double latitude;
    private final int time;

    public TrackPoint(double longitude, double latitude, int time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 1000L widens the int seconds to long before multiplying, so the milliseconds cannot
        // overflow int. For example, 3600 gives "1970-01-01 01:00 UTC".
        return format.format(new Date(time * 1000L)) + " UTC";
    }

    public String getSnippet() {
        return Ship.formatLatitude(latitude) + "  " + Ship.formatLongitude(longitude);
    }

    public LatLng toLatLng() {
        // LatLng takes latitude first, the reverse of this class's constructor order.
        return new LatLng(latitude, longitude);
    }
}
