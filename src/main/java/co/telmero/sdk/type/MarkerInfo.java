package co.telmero.sdk.type;

/**
 * What the SDK is told about a marker on the map: position, screen point, the parts of its objID and its size.
 */
public class MarkerInfo {
	public float x;
	public float y;
	public float px;
	public float py;
	public String type;
	public String objID;
	public int tag;
	public long mapID;
	public float width;
	public float height;
}
