package co.telmero.sdk.type;

/**
 * A text label the SDK draws as a marker; the bridge measures it and fills in the sizes.
 */
public class DrawableLabel {
	public float x;
	public float y;
	public float anchorX;
	public float anchorY;
	public float zIndex;
	public String objID = "";
	public int tag;
	public long mapID;
	public float width;
	public float height;
	public float titleLength;
	public float subtitleLength;
	public int fontSize;
	public int color;
	public String title = "";
	public String subtitle = "";
	public boolean bigLabel;
}
