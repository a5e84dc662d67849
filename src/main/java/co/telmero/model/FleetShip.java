package co.telmero.model;

/**
 * A ship of the user's fleet list as FleetActivity lists it: online while the map holds a
 * position report for it.
 */
public class FleetShip {
    private int mmsi;
    private String name;
    private String fleetName;
    private Ship ship;

    public FleetShip(FleetEntry entry) {
        mmsi = entry.getMmsi();
        name = entry.getName();
        fleetName = entry.getParent() == null ? "" : entry.getParent().getName();
        ship = entry.getShip();
    }

    public int getMmsi() {
        return mmsi;
    }

    public boolean isOnline() {
        return ship != null;
    }

    /** The name, with the MMSI in brackets when withMmsi is true. */
    public String getDisplayName(boolean withMmsi) {
        return withMmsi ? name + " (" + mmsi + ")" : name;
    }

    /** The fleet it belongs to and, when online, its speed and destination. */
    public String getDescription() {
        String text = fleetName;
        if (ship != null) {
            text = text.length() == 0 ? ship.getSubtitle() : text + "  " + ship.getSubtitle();
        }
        return text;
    }
}
