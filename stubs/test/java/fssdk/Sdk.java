// Stand-in for the native engine fssdk (libfssdk.so, not to be had): its state, kept in Java.
// ShadowSDKInterface answers SDKInterface's natives from it, and it calls back into MapBridge (the
// frame Init receives) as the native code would. This part holds the text tables and the conf
// file, the server requests, and the helpers its other parts (ShipLayer, Ruler, Fleets, Accounts,
// Settings) share. Every answer is computed from what the app and the server gave it.
package fssdk;

import android.os.Handler;
import android.os.Looper;

import app.map.MapBridge;

import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkSection;
import co.telmero.sdk.type.SdkSectionList;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

public class Sdk {
    /** Request kinds, handed to MapBridge.httpGet/httpPost and back to OnHttpSucc/OnHttpError. */
    static final int SHIPS = 1, SHIP = 2, TRACK = 3, SEARCH = 4, COMPANY = 5, FLEET_SHIPS = 6,
            REGISTER = 7, LOGIN = 8, USER = 9, PASSWORD = 10, CAREER = 11, ADMIN = 12, SYNC = 13;
    static final String[] LANGS = {"en", "de"};

    static final Properties conf = new Properties();
    static File confFile;
    static final Properties texts = new Properties();
    static Sdk sdk;

    final MapBridge bridge;
    final File storage;
    final Handler main = new Handler(Looper.getMainLooper());
    final ShipLayer ships;
    final Ruler ruler;
    final Fleets fleets;
    final Accounts accounts;
    final Settings settings;
    boolean active, mapReady;
    long nextMapId = 1;

    Sdk(MapBridge bridge, String database, String storage) {
        this.bridge = bridge;
        this.storage = new File(storage);
        File file = new File(database, "sdk.conf");
        conf.clear();
        if (file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                conf.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        confFile = file;
        saveConf();
        loadTexts();
        ships = new ShipLayer(this);
        ruler = new Ruler(this);
        fleets = new Fleets(this);
        accounts = new Accounts(this);
        settings = new Settings(this);
    }

    static String text(String key) {
        return texts.getProperty(key, key);
    }

    static String getConf(String key) {
        return conf.getProperty(key, "");
    }

    static String conf(String key, String fallback) {
        String v = getConf(key);
        return v.isEmpty() ? fallback : v;
    }

    static int confInt(String key, int fallback) {
        return Integer.parseInt(conf(key, "" + fallback));
    }

    static boolean confOn(String key, boolean fallback) {
        return conf(key, fallback ? "1" : "0").equals("1");
    }

    static void writeConf(String key, String value) {
        conf.setProperty(key, value);
        saveConf();
    }

    static void saveConf() {
        if (confFile == null) return;
        try (OutputStream out = new FileOutputStream(confFile)) {
            conf.store(out, "fssdk conf");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The table of the language LANG names, as copied from the app's assets to the storage dir. */
    void loadTexts() {
        File file = new File(storage, "lang/" + LANGS[confInt("LANG", 0)] + ".txt");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            texts.clear();
            texts.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("text table missing: " + file, e);
        }
    }

    long newMapId() {
        return nextMapId++;
    }

    String server(String path) {
        return getConf("SERVER_URL") + path;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    void get(int kind, String path) {
        bridge.httpGet(kind, server(path), "", "json");
    }

    void post(int kind, String path, String form) {
        bridge.httpPost(kind, server(path), form, "", "json");
    }

    /** Answers arrive on the HTTP client's threads; the engine handles them on the main thread. */
    void onHttp(int kind, String url, byte[] data) {
        main.post(() -> {
            // answers may come in any order: the ships of a view the map has left are dropped
            if (kind == SHIPS && !url.endsWith(ships.shipsPath())) return;
            JSONObject json;
            try {
                json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            } catch (Exception e) {
                onHttpError();
                return;
            }
            if (json.has("error")) {
                bridge.showInfo(text("ERROR"), text(json.optString("error")));
                return;
            }
            switch (kind) {
                case SHIPS: case SHIP: case TRACK: case SEARCH: case COMPANY: case FLEET_SHIPS:
                    ships.onAnswer(kind, json);
                    break;
                case SYNC:
                    fleets.onSynced(json);
                    break;
                default:
                    accounts.onAnswer(kind, json);
            }
        });
    }

    void onHttpError() {
        main.post(() -> {
            bridge.dismissOverlay();
            bridge.showNotice(text("NET_ERROR"));
        });
    }

    void message(String name, String data) {
        bridge.sendMessage(name, data);
    }

    // List builders: rows as ItemListActivity.buildItems reads them.

    static SdkItem item(int action, int tag, String title, String content) {
        SdkItem i = new SdkItem();
        i.action = action;
        i.tag = tag;
        i.title = title;
        i.content = content;
        return i;
    }

    static SdkItem check(int tag, String title, boolean checked) {
        SdkItem i = item(2, tag, title, "");
        i.checked = checked;
        return i;
    }

    static SdkItem toggle(int tag, String title, boolean on) {
        SdkItem i = item(3, tag, title, "");
        i.checked = on;
        return i;
    }

    static SdkSection section(String title, List<SdkItem> items) {
        SdkSection s = new SdkSection();
        s.title = title;
        s.items = items.toArray(new SdkItem[0]);
        return s;
    }

    static SdkSectionList list(String title, int tag, SdkSection... sections) {
        SdkSectionList l = new SdkSectionList();
        l.title = title;
        l.tag = tag;
        l.sections = sections;
        return l;
    }
}
