/*
 * Application entry point that sets up the native SDK, bundled files, push, ads and foreground
 * tracking for the whole app. The static block runs once when the class loads, before onCreate.
 * onCreate publishes the singleton, copies the assets named in copy.list into the storage
 * directory, then hands the database and storage paths to the SDK. A lifecycle callback counts
 * started activities, and the transitions between zero and one call onEnterForeground and
 * onEnterBackground, which start or pause the SDK and drive the ad logic.
 */
package co.telmero;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import app.map.MapBridge;
import app.map.MapHelper;
import app.ui.AdController;
import app.util.DeviceInfo;

import c5.e_2;

import co.telmero.activity.MapActivity;
import co.telmero.sdk.SDKInterface;
import co.telmero.util.AppContext;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import j5.g_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import x4.h_2;

public class App extends AppContext {

    static {
        // Runs once when the class is first loaded, so the library is loaded and the SDK
        // initialized ahead of onCreate.
        System.loadLibrary("fssdk");
        SDKInterface.Initialize();
    }

    /**
     * Assigned in onCreate; the static helpers below dereference it, so they must not run before
     * then.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static MapHelper helper;

    /**
     * Tries three places in order: the external files dir when media is mounted, then the external
     * cache dir, and otherwise the internal cache dir, which is also used if anything throws.
     */
    public static String getStorageDir() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File dir = App.getAppContext().getExternalFilesDir(null);
                if (dir != null) {
                    return dir.getAbsolutePath();
                }
                File cache = App.getAppContext().getExternalCacheDir();
                if (cache != null) {
                    return cache.getAbsolutePath();
                }
            }
            return App.getAppContext().getCacheDir().getAbsolutePath();
        } catch (Exception e) {
            return App.getAppContext().getCacheDir().getAbsolutePath();
        }
    }

    public static String getDatabaseDir() {
        // The file name only serves to resolve the databases folder, and mkdir creates that last
        // level alone.
        File dir = App.getAppContext().getDatabasePath("ignored").getParentFile();
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Writes the asset to dir/name, keeping its relative path; if the parent folder can't be
     * created it returns without copying.
     */
    public static void copyAsset(String name, File dir) throws IOException {
        try (InputStream in = App.getAppContext()
                .getAssets().open(new File(name).getPath())) {
            File file = new File(dir, name);
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) return;
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[2048];
                int n = 0;
                while (-1 != (n = in.read(buffer))) {
                    if (n != 0) {
                        out.write(buffer, 0, n);
                        continue;
                    }
                    // When a bulk read returns 0, a single-byte read either ends the copy at end
                    // of stream or writes one byte, so the loop keeps moving.
                    if ((n = in.read()) < 0) break;
                    out.write(n);
                }
            }
        }
    }

    public static void copyAssets() {
        File dir = new File(getStorageDir());
        try (InputStream in = App.getAppContext()
                    .getAssets().open(new File("copy.list").getPath());
             BufferedReader buf = new BufferedReader(new InputStreamReader(in))) {
            String line;
            // Each line: asset path, optional flag (1 = always overwrite)
            while ((line = buf.readLine()) != null) {
                String[] items = line.split(",");
                String name = items[0];
                // For "a.dat" the length is 1, so the file is always copied; for "a.dat,0" it is
                // copied only when dir/a.dat doesn't exist yet.
                boolean overwrite = (items.length == 1 || Integer.parseInt(items[1]) == 1);
                if (overwrite || !(new File(dir, name).exists()))
                    copyAsset(name, dir);
            }
        } catch (IOException e) {
            // An IOException ends the loop, so lines after the failing one are not copied.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before copyAssets because every storage and asset helper reaches the context through
        // this field.
        instance = this;
        copyAssets();
        String database = getDatabaseDir();
        String storage = getStorageDir();
        // Runs after copyAssets so the copied files are already in the storage path the SDK
        // receives.
        SDKInterface.GetInstance().Init(MapBridge.getInstance(), database, storage);
        e_2.q(this);

        FirebaseMessaging.l().o().c(App::handleFcmToken);

        g_2.a().c(DeviceInfo.getDeviceId());
        MobileAds.a(this);
        MobileAds.b(true);

        helper = new MapHelper(this);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared whenever any activity is destroyed, not just the current one.
                currentActivity = null;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Paired with the reset in onEnterBackground: a MapActivity resume shows an
                // interstitial only after a pause that wasn't followed by the app going to the
                // background.
                setWasPaused(true);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                if (activity instanceof MapActivity && isWasPaused()) {
                    AdController.tryShowInterstitial();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
                // The check comes before the increment. For example, A starts (0, foreground, then
                // 1), B starts (2), A stops (1), B stops (0, background).
                if (getActiveCount() == 0)
                    callForeground();
                incrementActiveCount();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                decrementActiveCount();
                if (getActiveCount() == 0)
                    callBackground();
            }
        });
    }

    public static void handleFcmToken(h_2 task) {
        // The token is read through k() and stored as FCM_TOKEN only when both n() and o() are
        // true; otherwise nothing is sent.
        if (task.n() && task.o()) {
            String token = (String) task.k();
            SDKInterface.GetInstance().SetParam("FCM_TOKEN", token);
        }
    }

    /**
     * Number of activities started but not yet stopped; zero means no activity is visible.
     */
    public int activeCount = 0;
    public boolean wasPaused = false;
    public Activity currentActivity = null;

    private int getActiveCount() {
        return activeCount;
    }

    /**
     * Returns the value from before the change; callers ignore it.
     */
    private int incrementActiveCount() {
        return activeCount++;
    }

    private int decrementActiveCount() {
        return activeCount--;
    }

    private void callForeground() {
        onEnterForeground();
    }

    private boolean isWasPaused() {
        return wasPaused;
    }

    private boolean setWasPaused(boolean value) {
        wasPaused = value;
        return value;
    }

    private void callBackground() {
        onEnterBackground();
    }

    public final void onEnterBackground() {
        Log.d("FsApplication", ">>>>>>>>>>>>>>>>>>> switch to background");
        // Clears the pause flag so the first resume after returning from the background shows no
        // interstitial.
        wasPaused = false;
        SDKInterface.GetInstance().Pause();
    }

    public final void onEnterForeground() {
        Log.d("FsApplication", ">>>>>>>>>>>>>>>>>>> switch to foreground");
        SDKInterface.GetInstance().SetAppActive(true);
        SDKInterface.GetInstance().Start();
        // Reset every time the app comes back to the foreground, before a new pop ad is loaded.
        AdController.interstitialShown = false;
        AdController.loadPopAd();
        // On the onActivityStarted path, currentActivity has just been set to the starting
        // activity.
        if (!MapBridge.getInstance().isProVersion() && currentActivity != null)
            helper.showForegroundAd();
    }

}
