/*
 * Builds one port's price record from a JSON object and gives each price and change both as a raw
 * number and as text with two decimals. A missing numeric key reads as 0, and a missing text key
 * reads as the empty string, because of the opt defaults. The change texts mark a rise with "+", a
 * fall keeps the minus from formatting, and no change shows no sign.
 */
package co.telmero.model;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Bunker fuel prices ($/mt) at one port on one date, with each change since the port's previous
 * date.
 */
public class BunkerPrice {
    private String portName;
    private String portNote;
    private String date;
    private double ifo380;
    private double ifo180;
    private double mdo;
    private double mgo;
    private double ifo380Change;
    private double ifo180Change;
    private double mdoChange;
    private double mgoChange;

    /**
     * Nothing here throws on missing or mistyped keys, so a partial answer still builds a record
     * with zero prices rather than failing.
     */
    public BunkerPrice(JSONObject json) {
        portName = json.optString("port");
        portNote = json.optString("note");
        date = json.optString("date");
        ifo380 = json.optDouble("ifo380", 0);
        ifo180 = json.optDouble("ifo180", 0);
        mdo = json.optDouble("mdo", 0);
        mgo = json.optDouble("mgo", 0);
        ifo380Change = json.optDouble("ifo380Change", 0);
        ifo180Change = json.optDouble("ifo180Change", 0);
        mdoChange = json.optDouble("mdoChange", 0);
        mgoChange = json.optDouble("mgoChange", 0);
    }

    /**
     * Locale.US keeps a dot as the decimal mark on any device locale, so 512.5 always shows as
     * "512.50" and never as "512,50".
     */
    private static String price(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Only values above zero get a sign added: 12.5 gives "+12.50", -3 gives "-3.00" with the
     * minus from the format, and 0 gives "0.00".
     */
    private static String change(double value) {
        return (value > 0 ? "+" : "") + price(value);
    }

    public String getPortName() {
        return portName;
    }

    public String getPortNote() {
        return portNote;
    }

    public String getDate() {
        return date;
    }

    public double getIfo380() {
        return ifo380;
    }

    public double getIfo180() {
        return ifo180;
    }

    public double getMdo() {
        return mdo;
    }

    public double getMgo() {
        return mgo;
    }

    public double getIfo380Change() {
        return ifo380Change;
    }

    public double getIfo180Change() {
        return ifo180Change;
    }

    public double getMdoChange() {
        return mdoChange;
    }

    public double getMgoChange() {
        return mgoChange;
    }

    public String getIfo380Text() {
        return price(ifo380);
    }

    public String getIfo180Text() {
        return price(ifo180);
    }

    public String getMdoText() {
        return price(mdo);
    }

    public String getMgoText() {
        return price(mgo);
    }

    public String getIfo380ChangeText() {
        return change(ifo380Change);
    }

    public String getIfo180ChangeText() {
        return change(ifo180Change);
    }

    public String getMdoChangeText() {
        return change(mdoChange);
    }

    public String getMgoChangeText() {
        return change(mgoChange);
    }
}
