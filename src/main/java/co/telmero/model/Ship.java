/*
 * Keeps one ship's state under a fixed MMSI. update() overwrites every position field from a
 * server report and stamps lastUpdate with the local clock. Detail, documents, photos and track
 * are attached later through setters, and the first three each have a requested flag that callers
 * set and read. The screen getters format raw numbers with Locale.ENGLISH, so the decimal point
 * stays '.' on any device, and those backed by detail return null until setDetail has run. The
 * static latitude and longitude formatters are shared with TrackPoint for its snippet.
 */
package co.telmero.model;

import co.telmero.manager.DataManager;
import co.telmero.model.document.DocumentList;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A ship as the map knows it: its last position report from the server, plus the detail,
 * documents, photos and track fetched for it on demand. The display getters (getLat, getSpeed,
 * getImo, ...) give the texts the ship screen shows; detail texts are null until the detail
 * arrives.
 */
public class Ship {
    /** Below this speed in knots a ship counts as stopped. */
    private static final double STOP_SPEED = 0.5;

    /**
     * The only field fixed at construction; update() never changes it.
     */
    private final int mmsi;
    private int shipId;
    private String shipKey;
    private String name;
    private double longitude;
    private double latitude;
    private int heading;
    private double course;
    private double speed;
    private int type;
    private int category;
    private String destination;
    /**
     * Server time in seconds, as getTime() multiplies it by 1000.
     */
    private long time;
    /**
     * Local wall-clock milliseconds at the last update(), not the server's time.
     */
    private long lastUpdate;

    private ShipDetail detail;
    /**
     * Only callers change this flag. The class itself never sets or reads it, so detail stays null
     * while a request is in flight.
     */
    private boolean detailRequested;
    private DocumentList documents;
    private boolean documentsRequested;
    private List<String> photos = new ArrayList<String>();
    private boolean photosRequested;
    private List<TrackPoint> track = new ArrayList<TrackPoint>();

    public Ship(int mmsi) {
        this.mmsi = mmsi;
    }

    /** Takes a position report of the server's ship lists. */
    public void update(JSONObject o) {
        // Every field is replaced, not merged. Missing keys give 0 for ints and longs, NaN for
        // doubles, and "" for strings through the opt* defaults.
        shipId = o.optInt("id");
        shipKey = o.optString("key");
        name = o.optString("name");
        longitude = o.optDouble("lon");
        latitude = o.optDouble("lat");
        heading = o.optInt("heading");
        course = o.optDouble("course");
        speed = o.optDouble("speed");
        type = o.optInt("type");
        category = o.optInt("category");
        destination = o.optString("dest");
        time = o.optLong("time");
        lastUpdate = System.currentTimeMillis();
    }

    public int getMmsi() {
        return mmsi;
    }

    public int getShipId() {
        return shipId;
    }

    public String getShipKey() {
        return shipKey;
    }

    public String getName() {
        return name;
    }

    /** The label's second line: speed and, when known, destination. */
    public String getSubtitle() {
        // Needs update() to have run first, because destination is null until then. Afterwards it
        // is never null, because optString returns "" for a missing key. For example, speed 12.34
        // with no destination gives "12.3 kn", and with one the two parts are joined by two
        // spaces.
        String text = String.format(Locale.ENGLISH, "%.1f kn", speed);
        return destination.length() == 0 ? text : text + "  " + destination;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getHeading() {
        return heading;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public boolean isStopped() {
        // A missing speed is NaN, and NaN < 0.5 is false, so such a ship counts as moving.
        return speed < STOP_SPEED;
    }

    /**
     * With visibleOnly true, a ship counts only if it sits on its own in the fleet list or in a
     * fleet that is not hidden.
     */
    public boolean isInFleet(boolean visibleOnly) {
        // Membership comes from the fleet list DataManager holds, not from any field of this ship.
        FleetEntry entry = DataManager.getInstance().getShipEntry(mmsi);
        if (entry == null) {
            return false;
        }
        // With visibleOnly false, any entry counts. With it true, an entry without a parent
        // counts, while an entry whose parent fleet is hidden does not.
        return !visibleOnly || entry.getParent() == null || !entry.getParent().isHidden();
    }

    public List<TrackPoint> getTrack() {
        return track;
    }

    public void setTrack(List<TrackPoint> track) {
        this.track = track;
    }

    public ShipDetail getDetail() {
        return detail;
    }

    public void setDetail(ShipDetail detail) {
        this.detail = detail;
    }

    public boolean isDetailRequested() {
        return detailRequested;
    }

    public void setDetailRequested(boolean requested) {
        this.detailRequested = requested;
    }

    public DocumentList getDocuments() {
        return documents;
    }

    public void setDocuments(DocumentList documents) {
        this.documents = documents;
    }

    public boolean isDocumentsRequested() {
        return documentsRequested;
    }

    public void setDocumentsRequested(boolean requested) {
        this.documentsRequested = requested;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public boolean isPhotosRequested() {
        return photosRequested;
    }

    public void setPhotosRequested(boolean requested) {
        this.photosRequested = requested;
    }

    // Texts of the ship screen

    public String getCallsign() {
        return detail == null ? null : detail.getCallsign();
    }

    public String getFlag() {
        return detail == null ? null : detail.getFlag();
    }

    public String getImo() {
        return detail == null ? null : detail.getImo();
    }

    public String getLength() {
        // A missing dimension is NaN, and NaN never equals Math.rint(NaN), so it prints as "NaN
        // m".
        return detail == null ? null : formatMetres(detail.getLength());
    }

    public String getWidth() {
        return detail == null ? null : formatMetres(detail.getWidth());
    }

    public String getDepth() {
        return detail == null ? null : formatMetres(detail.getDepth());
    }

    public String getBuild() {
        return detail == null ? null : String.valueOf(detail.getBuilt());
    }

    public String getDwt() {
        // A missing dwt is 0 from optInt and prints as "0 t".
        return detail == null ? null : detail.getDwt() + " t";
    }

    public String getGrossTonnage() {
        return detail == null ? null : String.valueOf(detail.getGrossTonnage());
    }

    public String getDraught() {
        return detail == null ? null : formatMetres(detail.getDraught());
    }

    public String getStatus() {
        return detail == null ? null : detail.getStatus();
    }

    public String getDestination() {
        return destination;
    }

    public String getEta() {
        return detail == null ? null : detail.getEta();
    }

    public String getLat() {
        return formatLatitude(latitude);
    }

    public String getLon() {
        return formatLongitude(longitude);
    }

    public String getCourse() {
        // Rounds to whole degrees, so a course of 123.6 gives "124°".
        return String.format(Locale.ENGLISH, "%.0f°", course);
    }

    public String getTrueHeading() {
        return heading + "°";
    }

    public String getSpeed() {
        return String.format(Locale.ENGLISH, "%.1f kn", speed);
    }

    /** The time of the last position report, in UTC. */
    public String getTime() {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between calls. For example, time 0 gives "1970-01-01 00:00 UTC".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time * 1000L)) + " UTC";
    }

    private static String formatMetres(double metres) {
        // Whole metres lose their decimals: 229 m, but 12.1 m.
        return (metres == Math.rint(metres) ? String.valueOf((long) metres) : String.valueOf(metres)) + " m";
    }

    /** Degrees and decimal minutes, e.g. 1°12.600'N. */
    public static String formatLatitude(double latitude) {
        return formatDegrees(Math.abs(latitude)) + (latitude < 0 ? "S" : "N");
    }

    public static String formatLongitude(double longitude) {
        return formatDegrees(Math.abs(longitude)) + (longitude < 0 ? "W" : "E");
    }

    private static String formatDegrees(double value) {
        int degrees = (int) value;
        // Degrees are truncated, and only the fraction becomes minutes. The format %06.3f pads to
        // six characters including the point, so 0.05 gives "0°03.000'" and 1.21 gives
        // "1°12.600'". value is already non-negative because both callers pass Math.abs, and the
        // hemisphere letter carries the sign.
        return String.format(Locale.ENGLISH, "%d°%06.3f'", degrees, (value - degrees) * 60);
    }
}
