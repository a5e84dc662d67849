// Stand-in for MapScaleView (com.github.pengrad, not served): shows, as text, how long a fixed
// 100 dp bar is on a Web-Mercator map at the given zoom and latitude.
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class MapScaleView extends TextView {
    public static final int BAR_DP = 100;

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(float zoom, double latitude) {
        double metres = BAR_DP * 40075016.686 * Math.cos(Math.toRadians(latitude)) / (256 * Math.pow(2, zoom));
        setText(metres >= 1000 ? String.format(Locale.ENGLISH, "%.1f km", metres / 1000)
                : String.format(Locale.ENGLISH, "%d m", Math.round(metres)));
    }
}
