/*
 * Bridges the app to a native core: apart from the lazily created singleton in GetInstance, every
 * method is native. The static methods (strings, configuration, Initialize) work without an
 * instance, while the rest act through the shared one. Much of the work is split into an action or
 * request and a getter, and callers re-read the getter when an SDKMessage notification arrives, as
 * ShipActivity does with RefreshCurrShip and GetShipInfo. Inbound events such as timer ticks and
 * HTTP replies are passed in through OnTimer, OnHttpSucc and OnHttpError.
 */
package co.telmero.sdk;

import app.map.MapBridge;
import co.telmero.sdk.type.SdkFleet;
import co.telmero.sdk.type.SdkMenuList;
import co.telmero.sdk.type.SdkPoint;
import co.telmero.sdk.type.SdkRemoteConf;
import co.telmero.sdk.type.SdkSection;
import co.telmero.sdk.type.SdkSectionList;
import co.telmero.sdk.type.SdkShip;
import co.telmero.sdk.type.SdkShipFontConf;
import co.telmero.sdk.type.SdkShipTrackConf;
import co.telmero.sdk.type.SdkURLConf;

public class SDKInterface {

	private static SDKInterface instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SDKInterface GetInstance() {
		if (instance == null) {
			instance = new SDKInterface();
		}
		return instance;
	}

	public static native String GetAppKey();

	public static native String GetString(String key);

	public static native String GetConf(String key);

	public static native void WriteConf(String key, String value);

	public static native void IncrementConf(String key, int count);

	public static native void Initialize();

	public native int Init(MapBridge frame, String databaseDir, String storageDir);

	public native void Start();

	public native void Pause();

	public native void Destroy();

	public native void OnTimer();

	/**
	 * Delivers a finished HTTP reply to the native side with its status code, URL, type string and
	 * raw body bytes.
	 */
	public native void OnHttpSucc(int code, String url, String type, byte[] data);

	public native void OnHttpError(int code, String url, String reason);

	public native void SetAppActive(boolean active);

	public native boolean IsAppActive();

	public native String GetUserAccount();

	public native boolean IsLogin();

	public native boolean IsContributor();

	public native void OnMapReady();

	public native boolean IsMapReady();

	public native void RequestUserInfo();

	public native void RequestAdminInfo();

	public native SdkSectionList GetUserInfo();

	public native SdkSectionList GetCareerList();

	public native SdkSectionList[] GetAdminInfo();

	public native void ModifyCareer(int careerId);

	public native void ModifyPassword(String oldPwd, String newPwd, String repwd);

	public native void Login(String account, String password);

	public native void RegisterUser(String username, String email, String password, String repeatPassword);

	public native void Logout();

	public native String GetMyFleetTitle();

	/**
	 * Fleet names and ids cross as byte arrays rather than Strings, so callers choose the
	 * encoding.
	 */
	public native void AddFleet(byte[] name);

	public native void DeleteFleet(byte[] id);

	public native void RenameFleet(byte[] id, byte[] name);

	public native void RemarkFleet(byte[] id, byte[] remark);

	public native void ShowFleet(byte[] id, boolean show);

	public native SdkFleet[] GetFleets(boolean selectable);

	public native SdkFleet[] GetFleet(byte[] id);

	public native void SyncFleet(boolean statusOnly);

	public native void RefreshFleet();

	public native boolean AddFleetShip(byte[] fleetName);

	public native void DeleteFleetShip(int mmsi);

	/**
	 * The ship is chosen by MMSI; ShipActivity passes the name via String.getBytes(), so the
	 * default charset applies.
	 */
	public native void RenameFleetShip(int mmsi, byte[] name);

	public native void RemarkFleetShip(int mmsi, byte[] remark);

	public native void MoveFleetShip(int mmsi, byte[] newFleetId);

	public native boolean CheckLeftFleetShipCount();

	public native SdkShipFontConf GetShipFontConf();

	public native String GetShipFontDesc(int fontSize);

	public native void ClickMap(SdkPoint point, int objectId);

	public native boolean ShipShowingTrack();

	public native void SetCurrShip(int mmsi, boolean moveMap);

	public native void RefreshCurrShip();

	public native SdkMenuList GetShipMapMenu();

	/**
	 * ShipActivity shows this menu and toggles fleet membership when the entry with id 0 is
	 * picked.
	 */
	public native SdkMenuList GetShipMenu();

	public native boolean Search(byte[] keywords);

	public native SdkSection GetSearchResult();

	public native SdkSection GetRulerInfo();

	public native void RulerClick();

	public native void RulerDragMarker(long markerId);

	public native void RulerEnd();

	public native void RulerBack();

	public native void RulerClear();

	/**
	 * The new ETD is given in epoch seconds.
	 */
	public native void RulerChangeETD(int etdSeconds);

	public native void RulerChangeDistUnit(int unitIndex);

	public native void RulerChangeSpeedUnit(int unitIndex);

	public native void RulerChangeSpeed(float speed);

	public native SdkSectionList GetRulerUnits();

	public native boolean RulerIsOpen();

	public native SdkSectionList GetSettings();

	public native SdkSectionList GetLayerSettings();

	public native SdkSectionList GetMapTypes();

	public native SdkSectionList GetLangTypes();

	public native SdkRemoteConf GetRemoteConf();

	/**
	 * Values are text: callers pass "1" or "0" for switches and a decimal number for units, e.g.
	 * SHIP_UNIT_SPEED "2".
	 */
	public native void SetParam(String name, String value);

	public native SdkURLConf GetURLConf();

	public native SdkShipTrackConf GetShipTrackConf();

	public native SdkSectionList GetShipUnits();

	public native SdkSectionList GetShipSettings();

	/**
	 * Filter tags come from the ship settings list. ShipFilterActivity checks FilterContains and
	 * then adds or deletes the tag to toggle it.
	 */
	public native void FilterAdd(int tag);

	public native boolean FilterContains(int tag);

	public native void FilterDelete(int tag);

	public native SdkShip GetShipInfo();

	public native void RedrawCurrShip();

	/**
	 * ShipActivity treats section 0 of this list as companies, and passes each item's data on to
	 * CompanyActivity as an IMO.
	 */
	public native SdkSectionList GetShipDoc();

	public native SdkSectionList GetCompanyInfo(String imo);

	public native void RequestCompany(String imo);

	public native String[] GetTokenDesc(int tokenBit);

	public native void Redraw(int what);

	public native void Clear(int what);

	public native String GetChartURL(String type, int zoom, int x, int y);

}
