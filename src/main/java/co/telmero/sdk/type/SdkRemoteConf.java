package co.telmero.sdk.type;

/**
 * Ad unit ids and the rates (percent) they are shown at.
 */
public class SdkRemoteConf {
	public String admobBannerID = "";
	public int admobBannerRate;
	public int admobBannerPop;
	public String admobPopID = "";
	public int admobPopRate;
}
