package co.telmero.sdk.type;

/**
 * A titled group of rows.
 */
public class SdkSection {
	public String title = "";
	public SdkItem[] items = new SdkItem[0];
}
