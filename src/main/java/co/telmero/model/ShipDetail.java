/*
 * Parses one ship's detail JSON once into immutable fields. Missing strings become "", missing
 * doubles NaN and missing ints 0, through the opt* defaults. The bunker price is built only when
 * the reply has a "bunker" object.
 */
package co.telmero.model;

import org.json.JSONObject;

/**
 * What the server tells about one ship beyond its position: registration, dimensions, voyage, and
 * the bunker price at its destination port when the server has one.
 */
public class ShipDetail {
    private final String imo;
    private final String callsign;
    private final String flag;
    private final double length;
    private final double width;
    private final double depth;
    private final int built;
    private final int dwt;
    private final int grossTonnage;
    private final double draught;
    private final String status;
    private final String destination;
    private final String eta;
    private final BunkerPrice bunkerPrice;

    public ShipDetail(JSONObject o) {
        imo = o.optString("imo");
        callsign = o.optString("callsign");
        flag = o.optString("flag");
        // Length, width, depth and draught stay NaN when absent, which Ship's metre formatter
        // prints as "NaN m".
        length = o.optDouble("length");
        width = o.optDouble("width");
        depth = o.optDouble("depth");
        built = o.optInt("built");
        dwt = o.optInt("dwt");
        // The JSON key for gross tonnage is "gt", not the field name.
        grossTonnage = o.optInt("gt");
        draught = o.optDouble("draught");
        status = o.optString("status");
        // Ship.getDestination reads the position report's "dest", not this value.
        destination = o.optString("dest");
        eta = o.optString("eta");
        JSONObject bunker = o.optJSONObject("bunker");
        // Null rather than empty when the server sends no bunker object, so callers must check
        // getBunkerPrice() for null.
        bunkerPrice = bunker == null ? null : new BunkerPrice(bunker);
    }

    public String getImo() {
        return imo;
    }

    public String getCallsign() {
        return callsign;
    }

    public String getFlag() {
        return flag;
    }

    public double getLength() {
        return length;
    }

    public double getWidth() {
        return width;
    }

    public double getDepth() {
        return depth;
    }

    public int getBuilt() {
        return built;
    }

    public int getDwt() {
        return dwt;
    }

    public int getGrossTonnage() {
        return grossTonnage;
    }

    public double getDraught() {
        return draught;
    }

    public String getStatus() {
        return status;
    }

    public String getDestination() {
        return destination;
    }

    public String getEta() {
        return eta;
    }

    public BunkerPrice getBunkerPrice() {
        return bunkerPrice;
    }
}
