/*
 * Holds one river mile marker as fixed values for a map marker. The title is built from the mile
 * number, so mile 12 gives "Mile 12", and the snippet is the river name.
 */
package co.telmero.model;

/**
 * A river mile marker: mile is counted from the river's mouth.
 */
public class MileMarker {
    private final String river;
    private final int mile;
    private final double longitude;
    private final double latitude;

    /**
     * Longitude comes before latitude here, as in TrackPoint, so callers must pass the pair in
     * that order.
     */
    public MileMarker(String river, int mile, double longitude, double latitude) {
        this.river = river;
        this.mile = mile;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getMile() {
        return mile;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getTitle() {
        return "Mile " + mile;
    }

    public String getSnippet() {
        return river;
    }
}
