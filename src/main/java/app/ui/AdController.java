/*
 * Controls banner and pop-up ads from values in the SDK remote configuration. Only the
 * two-argument constructor builds a banner, by calling loadBanner. Each banner load and pop-up
 * show is gated by a random roll against a configured percentage. The static helpers find the
 * shared controller through the MapBridge singleton. They return early in the pro version or when
 * no controller is registered, which setupAdController does.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.type.SdkRemoteConf;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Random;
import java.util.UUID;

import app.map.MapBridge;

import r2.c_2;
import r2.f_2;
import r2.g_2;
import r2.h_2;
import r2.l_2;

public class AdController {
	public final Activity activity;
	public ViewGroup bannerContainer;
	public h_2 banner = null;
	/**
	 * Set by the pop-up load callback and cleared by its close and error callbacks;
	 * showInterstitial returns early while it is null.
	 */
	public c3.a_2 popAd;

	/**
	 * Static, so one flag covers every controller; once a pop-up reports it started,
	 * showInterstitial shows nothing more.
	 */
	public static boolean interstitialShown = false;
	
	
	public AdController(final Activity activity) {
		this.activity = activity;
	}
	
	public AdController(final Activity activity, final ViewGroup bannerContainer) {
		this.activity = activity;
		this.bannerContainer = bannerContainer;
		
		// The banner view is attached to the container later, from the listener's i() callback,
		// not here.
		loadBanner();
	}
	
	/**
	 * The null check makes this a no-op when no banner was created or it was already removed.
	 */
	public final void removeBanner() {
		if (banner == null)
			return;
		
		bannerContainer.removeAllViews();
		bannerContainer.setVisibility(View.GONE);
		banner.a();
		banner = null;
	}

	public final void loadBanner() {
		final SdkRemoteConf sdkRemoteConf = SDKInterface.GetInstance().GetRemoteConf();
		
		if (sdkRemoteConf.admobBannerID.isEmpty()) {
			Log.w("Admob", "========== bannerid empty, ignore it!!!");
			return;
		}
		
		// nextInt(100) yields 0 to 99, so admobBannerRate acts as a percentage. A rate of 30 loads
		// on rolls 0 to 29, 0 never loads, and 100 or more always loads.
		int rand = new Random().nextInt(100);
		if (rand >= sdkRemoteConf.admobBannerRate) {
			Log.w("Admob", "========== banner is not hit, ignore it!!!");
			return;
		}
		
		banner = new h_2(activity);
		banner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		banner.setAdListener(new c_2() {
			@Override
			public void i() {
				Log.w("Admob", "========== banner load SUCC!!!");

				// The banner is re-read because removeBanner may have cleared it before this
				// callback runs. removeAllViews first keeps repeated callbacks from stacking
				// copies.
				if (getBanner() != null) {
					getBannerContainer().removeAllViews();
					getBannerContainer().addView(getBanner());
					getBannerContainer().setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void e(l_2 error) {
				Log.w("Admob", "========== banner load FAILED!!!");
			}
		});
		
		Bundle extras = null;
		// A positive admobBannerPop selects size g_2.i with collapsible extras (bottom anchor,
		// fresh random request ID); otherwise g_2.o is used with no extras.
		if (sdkRemoteConf.admobBannerPop>0) {
			banner.setAdSize(g_2.i);
			extras = new Bundle();
			extras.putString("collapsible", "bottom");
			extras.putString("collapsible_request_id", UUID.randomUUID().toString());
		} else {
			banner.setAdSize(g_2.o);
		}
		banner.setAdUnitId(sdkRemoteConf.admobBannerID);
		
		f_2 adRequest = buildAdRequest(extras);
		banner.b(adRequest);
	}

	public void pauseBanner() {
		if (banner != null)
			banner.c();
	}

	public void resumeBanner() {
		if (banner != null)
			banner.d();
	}
	
	public static f_2 buildAdRequest(Bundle extras) {
		return (extras == null) ? new f_2.a_2().c() : new f_2.a_2().b(AdMobAdapter.class, extras).c();
	}
	
	public static void setupAdController(Activity activity) {
		if (MapBridge.getInstance().isProVersion()) {
			return;
		}
				
		MapBridge.getInstance().adController = new AdController(activity);
	}
	
	public static void loadPopAd() {
		if (MapBridge.getInstance().isProVersion()) {
			return;
		}
		
		final AdController controller = MapBridge.getInstance().adController;
		if (controller == null) {
			return;
		}
		
		final SdkRemoteConf sdkRemoteConf = SDKInterface.GetInstance().GetRemoteConf();
		
		f_2 adRequest = buildAdRequest(null);
		c3.a_2.b(controller.activity, sdkRemoteConf.admobPopID, adRequest, new c3.b_2() {
			@Override
			public void b(Object ad) {
				onPopAdLoaded((c3.a_2) ad);
			}

			// The ad is stored before the callbacks are registered, since they read or clear that
			// same field.
			public void onPopAdLoaded(c3.a_2 ad) {
				controller.setPopAd(ad);
				
				controller.getPopAd().c(new r2.k_2(){
					@Override
					public void e() {
						super.e();
						Log.w("Admob", "========== popAd started");
						interstitialShown = true;
					}
					@Override
					public void b() {
						super.b();
						Log.w("Admob", "========== popAd closed");
						controller.setPopAd(null);
					}
					@Override
					public void c(r2.a_2 adError) {
						super.c(adError);
						controller.setPopAd(null);
					}
				});
			}
			
			@Override
			public void a(l_2 loadAdError) {
				Log.w("Admob", "========== popAd loadFailed:" + loadAdError.c());
			}
		});
	}
	
	private c3.a_2 getPopAd() {
		return popAd;
	}

	private void setPopAd(c3.a_2 ad) {
		popAd = ad;
	}

	private ViewGroup getBannerContainer() {
		return bannerContainer;
	}

	private h_2 getBanner() {
		return banner;
	}
	
	public static void tryShowInterstitial() {
		final AdController controller = MapBridge.getInstance().adController;
		if (MapBridge.getInstance().isProVersion() || controller == null) {
			return;
		}
		
		controller.showInterstitial();
	}
	
	public final void showInterstitial() {
		// Checks run in order: an ad must be loaded, none may have started, then a 0 to 99 roll
		// must fall below admobPopRate. For example, a rate of 50 shows on rolls 0 to 49.
		if (getPopAd() == null) {
			return;
		}
		if (AdController.interstitialShown) {
			Log.w("Admob", "========== interstitial is already displayed, ignore it!!!");
			return;
		}
		
		final SdkRemoteConf sdkRemoteConf = SDKInterface.GetInstance().GetRemoteConf();

		int rand = new Random().nextInt(100);
		if (rand >= sdkRemoteConf.admobPopRate) {
			Log.w("Admob", "========== interstitial is not hit, ignore it!!!");
			return;
		}
		
		getPopAd().e(activity);
	}

	/**
	 * Afterwards the controller holds neither a banner nor a pop-up reference.
	 */
	public void release() {
		removeBanner();
		if (getPopAd() != null) {
			setPopAd(null);
		}
	}
}
