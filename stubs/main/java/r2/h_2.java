// Stand-in for Google Mobile Ads' banner AdView (an ad service; not rebuilt): b() loads, which puts
// a plain box with the word "Ad" in it and tells the listener it loaded; a() destroys, c() pauses,
// d() resumes.
package r2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class h_2 extends FrameLayout {
    public c_2 listener;
    public g_2 adSize;
    public String adUnitId;
    public boolean paused, destroyed;

    public h_2(Context context) {
        super(context);
    }

    public void setAdListener(c_2 l) { listener = l; }
    public void setAdSize(g_2 size) { adSize = size; }
    public void setAdUnitId(String id) { adUnitId = id; }

    public void b(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            TextView box = new TextView(getContext());
            box.setText("Ad");
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(Color.rgb(255, 224, 130));
            box.setTextColor(Color.BLACK);
            int h = (int) (adSize.height * getResources().getDisplayMetrics().density);
            removeAllViews();
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, h));
            if (listener != null) listener.i();
        });
    }

    public void a() { destroyed = true; removeAllViews(); }
    public void c() { paused = true; }
    public void d() { paused = false; }
}
