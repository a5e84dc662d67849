package co.telmero.sdk.type;

/**
 * How many days of track are shown, the most allowed, and a text for it.
 */
public class SdkShipTrackConf {
	public int trackDays;
	public int trackMaxDays;
	public String trackDesc = "";
}
