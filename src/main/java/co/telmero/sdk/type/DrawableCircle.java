package co.telmero.sdk.type;

/**
 * A circle the SDK draws; r is in metres.
 */
public class DrawableCircle {
	public float x;
	public float y;
	public double r;
	public int strokeColor;
	public float strokeWidth;
	public long mapID;
}
