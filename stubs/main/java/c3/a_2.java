// Stand-in for Google Mobile Ads' InterstitialAd (an ad service; not rebuilt): b() loads one and
// hands it over on the main thread; c() sets its callback; e() shows it, which reports it showed
// and then that it was dismissed.
package c3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import r2.f_2;
import r2.k_2;

public class a_2 {
    public final String adUnitId;
    public k_2 callback;
    public int shown;

    a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2(adUnitId)));
    }

    public void c(k_2 cb) { callback = cb; }

    public void e(Activity activity) {
        shown++;
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
