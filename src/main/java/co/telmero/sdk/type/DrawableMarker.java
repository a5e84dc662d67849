package co.telmero.sdk.type;

/**
 * A marker the SDK draws; objID is "TYPE_id" and mapID the key the map keeps it under.
 */
public class DrawableMarker {
	public float x;
	public float y;
	public String title = "";
	public String snippet = "";
	public boolean draggable;
	public float anchorX = 0.5F;
	public float anchorY = 0.5F;
	public float course;
	public float zIndex;
	public String icon = "";
	public String objID = "";
	public int tag;
	public long mapID;
}
