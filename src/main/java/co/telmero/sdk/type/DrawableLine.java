package co.telmero.sdk.type;

/**
 * A polyline the SDK draws; pts holds consecutive (x, y) pairs.
 */
public class DrawableLine {
	public int color;
	public float width;
	public float[] pts;
	public long mapID;
}
