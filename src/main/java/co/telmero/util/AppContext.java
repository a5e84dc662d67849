/*
 * Application subclass that, at process start, stores itself in instance, sets a 10-second read
 * timeout on OkHttpUtils, initialises AppSettings, and creates the analytics tracker returned by
 * getTracker.
 */
package co.telmero.util;

import android.app.Application;

import co.telmero.manager.AppSettings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

public class AppContext extends Application {
	public static int lastOrientation = -1;
	public static AppContext instance;
	private static Tracker tracker;

	/**
	 * Null until onCreate has run.
	 */
	public static Tracker getTracker() {
		return tracker;

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		OkHttpUtils.getInstance().setReadTimeout(10, TimeUnit.SECONDS);//设置OkHttpClient的相关参数
		
		AppSettings.getInstance().init();
		
		//For google analytics
		tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

	}
}
