/*
 * Wraps either a ship or a port into one search row. Each constructor fixes the asset image and
 * the two texts, and keeps the source object while setting the other one to null. The position
 * getters then read from whichever object is set.
 */
package co.telmero.model;

/**
 * One search result row: a ship (getShip() set) or a port. imagePath is an asset path.
 */
public class SearchItem {
    private final String imagePath;
    private final String title;
    private final String text;
    private final Ship ship;
    private final CurrentWeather port;

    /**
     * The ship must not be null, because its name and MMSI are read here. The row reads, for
     * example, "MMSI 123456789".
     */
    public SearchItem(Ship ship) {
        this.imagePath = "search/ship.png";
        this.title = ship.getName();
        this.text = "MMSI " + ship.getMmsi();
        this.ship = ship;
        this.port = null;
    }

    public SearchItem(CurrentWeather port) {
        this.imagePath = "search/port.png";
        this.title = port.getName();
        this.text = port.getCountry();
        this.ship = null;
        this.port = port;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * Exactly one of ship and port is non-null, since each constructor sets one and clears the
     * other. This branch therefore never reads a null object.
     */
    public double getLatitude() {
        return ship != null ? ship.getLatitude() : port.getLatitude();
    }

    public double getLongitude() {
        return ship != null ? ship.getLongitude() : port.getLongitude();
    }

    /**
     * Null for a port row, which is how callers can tell the two kinds apart.
     */
    public Ship getShip() {
        return ship;
    }
}
