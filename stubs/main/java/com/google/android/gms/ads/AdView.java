// Stand-in for Google Mobile Ads' AdView (an ad service; not rebuilt): a banner inflated from XML.
// A load fills it with a plain box showing the word "Ad" and tells the listener it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) { adListener = listener; }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (destroyed) return;
            if (getChildCount() == 0) {
                TextView box = new TextView(getContext());
                box.setText("Ad");
                box.setGravity(Gravity.CENTER);
                box.setBackgroundColor(Color.LTGRAY);
                addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
            }
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void pause() { }
    public void resume() { }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
