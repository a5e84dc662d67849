package co.telmero.sdk.type;

/**
 * A map point from or for the native SDK: x is longitude and y is latitude.
 */
public class SdkPoint {
	public float x;
	public float y;
}
