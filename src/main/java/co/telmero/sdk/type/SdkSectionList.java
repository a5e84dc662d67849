package co.telmero.sdk.type;

/**
 * A screen's list: its title, sections and the tag it is known by.
 */
public class SdkSectionList {
	public String title = "";
	public SdkSection[] sections = new SdkSection[0];
	public int tag;
}
