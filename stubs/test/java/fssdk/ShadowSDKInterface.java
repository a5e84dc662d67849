// Stand-in for the native library fssdk behind co.telmero.sdk.SDKInterface (not to be had): a
// Robolectric shadow, listed in robolectric.properties, that answers every native method from the
// engine's Java state (Sdk and its parts) and calls back into MapBridge as the native code would.
package fssdk;

import app.map.MapBridge;

import co.telmero.sdk.SDKInterface;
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

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(SDKInterface.class)
public class ShadowSDKInterface {
    static Sdk sdk() {
        return Sdk.sdk;
    }

    static String str(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Implementation public static String GetAppKey() { return "fssdk-standin"; }
    @Implementation public static String GetString(String key) { return Sdk.text(key); }
    @Implementation public static String GetConf(String key) { return Sdk.getConf(key); }
    @Implementation public static void WriteConf(String key, String value) { Sdk.writeConf(key, value); }
    @Implementation public static void IncrementConf(String key, int count) { Sdk.writeConf(key, "" + (Sdk.confInt(key, 0) + count)); }
    @Implementation public static void Initialize() { }

    /** App passes the database dir and the storage dir, where its assets were copied. */
    @Implementation
    protected int Init(MapBridge frame, String database, String storage) {
        Sdk.sdk = new Sdk(frame, database, storage);
        return 0;
    }

    /** While active, the engine's timer has the bridge run OnTimer every 30 s on the UI thread. */
    @Implementation
    protected void Start() {
        sdk().active = true;
        sdk().main.removeCallbacksAndMessages(Sdk.class);
        tick();
    }

    void tick() {
        sdk().main.postAtTime(() -> {
            if (!sdk().active) return;
            sdk().bridge.runSdkTimer();
            tick();
        }, Sdk.class, android.os.SystemClock.uptimeMillis() + 30000);
    }

    @Implementation protected void Pause() { sdk().active = false; }
    @Implementation protected void Destroy() { sdk().active = false; }
    @Implementation protected void OnTimer() { sdk().ships.reload(); }
    @Implementation protected void OnHttpSucc(int code, String url, String type, byte[] data) { sdk().onHttp(code, url, data); }
    @Implementation protected void OnHttpError(int code, String url, String reason) { sdk().onHttpError(); }
    @Implementation protected void SetAppActive(boolean active) { sdk().active = active; }
    @Implementation protected boolean IsAppActive() { return sdk().active; }
    @Implementation protected String GetUserAccount() { return Sdk.getConf("ACCOUNT"); }
    @Implementation protected boolean IsLogin() { return sdk().accounts.isLogin(); }
    @Implementation protected boolean IsContributor() { return false; }

    @Implementation
    protected void OnMapReady() {
        sdk().mapReady = true;
        sdk().settings.applyToMap();
    }

    @Implementation protected boolean IsMapReady() { return sdk().mapReady; }
    @Implementation protected void RequestUserInfo() { sdk().accounts.requestUserInfo(); }
    @Implementation protected void RequestAdminInfo() { sdk().accounts.requestAdminInfo(); }
    @Implementation protected SdkSectionList GetUserInfo() { return sdk().accounts.userInfo(); }
    @Implementation protected SdkSectionList GetCareerList() { return sdk().accounts.careers(); }
    @Implementation protected SdkSectionList[] GetAdminInfo() { return sdk().accounts.admin; }
    @Implementation protected void ModifyCareer(int careerId) { sdk().accounts.modifyCareer(careerId); }
    @Implementation protected void ModifyPassword(String oldPwd, String newPwd, String repwd) { sdk().accounts.modifyPassword(oldPwd, newPwd, repwd); }
    @Implementation protected void Login(String account, String password) { sdk().accounts.login(account, password); }

    /** RegisterActivity sends username, email, password, repeat. */
    @Implementation
    protected void RegisterUser(String username, String email, String password, String repeat) {
        sdk().accounts.register(username, email, password, repeat);
    }

    @Implementation protected void Logout() { sdk().accounts.logout(); }
    @Implementation protected String GetMyFleetTitle() { return Sdk.text("FLEET_MY"); }
    @Implementation protected void AddFleet(byte[] name) { sdk().fleets.add(str(name)); }
    @Implementation protected void DeleteFleet(byte[] id) { sdk().fleets.delete(str(id)); }
    @Implementation protected void RenameFleet(byte[] id, byte[] name) { sdk().fleets.rename(str(id), str(name)); }
    @Implementation protected void RemarkFleet(byte[] id, byte[] remark) { sdk().fleets.remark(str(id), str(remark)); }
    @Implementation protected void ShowFleet(byte[] id, boolean show) { sdk().fleets.show(str(id), show); }
    @Implementation protected SdkFleet[] GetFleets(boolean selectable) { return sdk().fleets.fleets(selectable); }
    @Implementation protected SdkFleet[] GetFleet(byte[] id) { return sdk().fleets.fleet(str(id)); }
    @Implementation protected void SyncFleet(boolean statusOnly) { sdk().fleets.sync(statusOnly); }
    @Implementation protected void RefreshFleet() { sdk().fleets.refresh(); }
    @Implementation protected boolean AddFleetShip(byte[] fleet) { return sdk().fleets.addShip(str(fleet)); }
    @Implementation protected void DeleteFleetShip(int mmsi) { sdk().fleets.deleteShip(mmsi); }
    @Implementation protected void RenameFleetShip(int mmsi, byte[] name) { sdk().fleets.renameShip(mmsi, str(name)); }
    @Implementation protected void RemarkFleetShip(int mmsi, byte[] remark) { sdk().fleets.remarkShip(mmsi, str(remark)); }
    @Implementation protected void MoveFleetShip(int mmsi, byte[] fleet) { sdk().fleets.moveShip(mmsi, str(fleet)); }
    @Implementation protected boolean CheckLeftFleetShipCount() { return sdk().fleets.hasRoom(); }
    @Implementation protected SdkShipFontConf GetShipFontConf() { return Settings.fontConf(); }
    @Implementation protected String GetShipFontDesc(int size) { return String.format(Sdk.text("FONT_DESC"), size); }

    /** While the ruler is open a map tap adds a point there. */
    @Implementation
    protected void ClickMap(SdkPoint point, int objectId) {
        sdk().ruler.addPoint(point.x, point.y);
    }

    @Implementation protected boolean ShipShowingTrack() { return sdk().ships.trackShown; }
    @Implementation protected void SetCurrShip(int mmsi, boolean moveMap) { sdk().ships.setCurrShip(mmsi, moveMap); }
    @Implementation protected void RefreshCurrShip() { sdk().ships.refreshCurrShip(); }
    @Implementation protected SdkMenuList GetShipMapMenu() { return sdk().ships.mapMenu(); }
    @Implementation protected SdkMenuList GetShipMenu() { return sdk().ships.shipMenu(); }
    @Implementation protected boolean Search(byte[] keywords) { return sdk().ships.search(str(keywords)); }
    @Implementation protected SdkSection GetSearchResult() { return sdk().ships.searchResult; }
    @Implementation protected SdkSection GetRulerInfo() { return sdk().ruler.info(); }
    @Implementation protected void RulerClick() { sdk().ruler.click(); }
    @Implementation protected void RulerDragMarker(long markerId) { sdk().ruler.drag(markerId); }
    @Implementation protected void RulerEnd() { sdk().ruler.end(); }
    @Implementation protected void RulerBack() { sdk().ruler.back(); }
    @Implementation protected void RulerClear() { sdk().ruler.clear(); }
    @Implementation protected void RulerChangeETD(int seconds) { sdk().ruler.setEtd(seconds); }
    @Implementation protected void RulerChangeDistUnit(int unitIndex) { sdk().ruler.setDistUnit(unitIndex); }
    @Implementation protected void RulerChangeSpeedUnit(int unitIndex) { sdk().ruler.setSpeedUnit(unitIndex); }
    @Implementation protected void RulerChangeSpeed(float speed) { sdk().ruler.setSpeed(speed); }
    @Implementation protected SdkSectionList GetRulerUnits() { return sdk().ruler.units(); }
    @Implementation protected boolean RulerIsOpen() { return sdk().ruler.open; }
    @Implementation protected SdkSectionList GetSettings() { return sdk().settings.settings(); }
    @Implementation protected SdkSectionList GetLayerSettings() { return sdk().settings.layers(); }
    @Implementation protected SdkSectionList GetMapTypes() { return sdk().settings.mapTypes(); }
    @Implementation protected SdkSectionList GetLangTypes() { return sdk().settings.langTypes(); }
    @Implementation protected SdkRemoteConf GetRemoteConf() { return Settings.remoteConf(); }

    /** Every parameter is kept in the conf, then takes effect. */
    @Implementation
    protected void SetParam(String name, String value) {
        Sdk.writeConf(name, value);
        Sdk s = sdk();
        if (s.settings.setParam(name, value)) return;
        switch (name) {
            case "MAP_BOUNDS": s.ships.setBounds(value); break;
            case "SHIP_SHOW_TRACK": s.ships.showTrack(value.equals("1")); break;
            case "SHIP_TRACK_DAYS": if (s.ships.trackShown) s.ships.showTrack(true); break;
        }
    }

    @Implementation protected SdkURLConf GetURLConf() { return sdk().settings.urlConf(); }

    @Implementation
    protected SdkShipTrackConf GetShipTrackConf() {
        SdkShipTrackConf c = new SdkShipTrackConf();
        c.trackDays = sdk().ships.trackDays();
        c.trackMaxDays = 7;
        c.trackDesc = String.format(Sdk.text("TRACK_DESC"), c.trackDays);
        return c;
    }

    @Implementation protected SdkSectionList GetShipUnits() { return sdk().settings.shipUnits(); }
    @Implementation protected SdkSectionList GetShipSettings() { return sdk().settings.shipSettings(); }
    @Implementation protected void FilterAdd(int tag) { sdk().settings.filter(tag, true); }
    @Implementation protected boolean FilterContains(int tag) { return sdk().settings.filtered(tag); }
    @Implementation protected void FilterDelete(int tag) { sdk().settings.filter(tag, false); }
    @Implementation protected SdkShip GetShipInfo() { return sdk().ships.shipInfo(); }
    @Implementation protected void RedrawCurrShip() { sdk().ships.drawLabels(); }
    @Implementation protected SdkSectionList GetShipDoc() { return sdk().ships.shipDoc(); }
    @Implementation protected SdkSectionList GetCompanyInfo(String imo) { return sdk().ships.companyInfo(imo); }
    @Implementation protected void RequestCompany(String imo) { sdk().ships.requestCompany(imo); }
    @Implementation protected String[] GetTokenDesc(int token) { return sdk().accounts.tokenDesc(token); }

    /** 0: the ships and their labels. */
    @Implementation
    protected void Redraw(int what) {
        if (what == 0) sdk().ships.redraw();
    }

    /** 1: the track. */
    @Implementation
    protected void Clear(int what) {
        if (what == 1) sdk().ships.clearTrack();
    }

    /** Chart tiles come from the server's chart pages; the stand-in map draws no imagery. */
    @Implementation
    protected String GetChartURL(String type, int zoom, int x, int y) {
        return sdk().server("/chart/" + type + "/" + zoom + "/" + x + "/" + y + ".png");
    }
}
