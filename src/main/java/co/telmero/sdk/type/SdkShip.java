/*
 * Holds the current ship as plain public fields that are filled in and then read by the screens.
 * Every text starts as "" except docURL, and mmsi and inFleet start at their zero defaults.
 */
package co.telmero.sdk.type;

/**
 * The current ship as the screens show it: ids, flags and the ready-made *Desc texts.
 */
public class SdkShip {
	public int mmsi;
	public boolean inFleet;
	public String name = "";
	public String displayName = "";
	/**
	 * The only text that starts as null rather than "", so readers must check it before use.
	 */
	public String docURL;
	public String docURLAgent = "";
	public String nameDesc = "";
	public String nameApplyTitle = "";
	public String mmsiDesc = "";
	public String imoDesc = "";
	public String lengthDesc = "";
	public String flagDesc = "";
	public String widthDesc = "";
	public String buildDesc = "";
	public String dwtDesc = "";
	public String gtDesc = "";
	public String typeDesc = "";
	public String callsignDesc = "";
	public String latDesc = "";
	public String lonDesc = "";
	public String courseDesc = "";
	public String trueheadDesc = "";
	public String speedDesc = "";
	public String draughtDesc = "";
	public String destDesc = "";
	public String etaDesc = "";
	public String statusDesc = "";
	public String timeDesc = "";
}
