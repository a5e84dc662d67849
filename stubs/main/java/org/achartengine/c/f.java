// Stand-in for AChartEngine's XYSeriesRenderer (org.achartengine.renderer, not served), under the
// obfuscated name the code calls: how one series is drawn.
package org.achartengine.c;

import android.graphics.Color;

public class f {
    private int color = Color.rgb(0, 102, 204);
    private float lineWidth = 3;
    private org.achartengine.a.e pointStyle = org.achartengine.a.e.POINT;
    private boolean fillPoints = false;
    private boolean displayChartValues = false;

    /** setFillPoints(true) */
    public void b() {
        fillPoints = true;
    }

    /** setPointStyle(style) */
    public void a(org.achartengine.a.e style) {
        pointStyle = style;
    }

    /** setDisplayChartValues(true) */
    public void n() {
        displayChartValues = true;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public org.achartengine.a.e getPointStyle() {
        return pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }
}
