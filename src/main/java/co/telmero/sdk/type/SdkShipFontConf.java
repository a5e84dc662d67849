package co.telmero.sdk.type;

/**
 * The ship label font size and its range.
 */
public class SdkShipFontConf {
	public int shipFont;
	public int shipMinFont;
	public int shipMaxFont;
}
