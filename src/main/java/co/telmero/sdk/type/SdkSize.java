package co.telmero.sdk.type;

/**
 * A size in pixels or dp.
 */
public class SdkSize {
	public float width;
	public float height;
}
