package co.telmero;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import co.telmero.FindShip2.R;
import co.telmero.manager.CityManager;

/**
 * The older settings screen: the preferences of R.xml.settings, stored in the default
 * SharedPreferences under the keys MainActivity reads at start. Each change is also applied to the
 * running main screen at once.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static SettingsActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    protected void onResume() {
        super.onResume();

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        instance = null;

        super.onDestroy();
    }

    /** Rebuilds the screen from the stored values, e.g. after the purchases changed. */
    public void refreshSettings() {
        getPreferenceScreen().removeAll();
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        MainActivity main = MainActivity.instance;
        if (main == null || key == null) {
            return;
        }

        // List values are stored as strings, as MainActivity parses them.
        if (key.equals("maptype_preference")) {
            main.setMapType(Integer.parseInt(prefs.getString(key, "1")));
        } else if (key.equals("trackdays_preference")) {
            main.setTrackDays(Integer.parseInt(prefs.getString(key, "0")));
        } else if (key.equals("fontsize_preference")) {
            main.setFontSizeLevel(Integer.parseInt(prefs.getString(key, "1")));
        } else if (key.equals("remember_preference")) {
            main.rememberLastView = prefs.getBoolean(key, true);
        } else if (key.equals("showall_preference")) {
            main.showAllShips = prefs.getBoolean(key, true);
            main.onMapCameraIdle();
        } else if (key.equals("showPort_preference")) {
            main.showPort = prefs.getBoolean(key, false);
            // As at start, the ports are loaded only once their display is on.
            if (main.showPort) {
                CityManager.getInstance().loadPorts();
            }
            main.onMapCameraIdle();
        } else if (key.equals("showNOAA_preference")) {
            main.setShowNoaa(prefs.getBoolean(key, false));
        } else if (key.equals("showMM_preference")) {
            main.showMarineMarkers = prefs.getBoolean(key, false);
            if (main.showMarineMarkers) {
                CityManager.getInstance().loadMileMarkers();
            }
            main.onMapCameraIdle();
        }
    }
}
