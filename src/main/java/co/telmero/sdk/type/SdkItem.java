package co.telmero.sdk.type;

/**
 * One row of an SDK list: how the screen shows it (action, type), its texts, tag and data.
 */
public class SdkItem {
	public int action;
	public int type;
	public String title = "";
	public String subtitle = "";
	public String content = "";
	public String icon = "";
	public String data = "";
	public int tag;
	public boolean checked;
}
