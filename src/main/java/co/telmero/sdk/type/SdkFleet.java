package co.telmero.sdk.type;

/**
 * A fleet category (mmsi 0) or a ship in one.
 */
public class SdkFleet {
	public String name = "";
	public int mmsi;
	public int count;
	public boolean hidden;
	public String remark = "";
	public String title = "";
	public String subtitle = "";
	public String icon = "";
	public boolean isSelected;
}
