package co.telmero.sdk.type;

/**
 * A popup menu: parallel arrays of titles and the tags their items report.
 */
public class SdkMenuList {
	public String[] titles;
	public int[] tags;

	public SdkMenuList(String[] titles, int[] tags) {
		this.titles = titles;
		this.tags = tags;
	}
}
