// Stand-in for AChartEngine's GraphicalView (org.achartengine.GraphicalView, not served), under the
// obfuscated name the code calls: the view that draws a chart and redraws it on request.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;

public class a_2 extends View {
    private final org.achartengine.a.c chart;
    private float touchX = -1, touchY = -1;

    public a_2(Context context, org.achartengine.a.c chart) {
        super(context);
        this.chart = chart;
    }

    /** repaint(): may be called from any thread. */
    public void f() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The point nearest the last touch; null when the touch was outside the plot. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return chart.getSeriesAndPointForScreenCoordinate(touchX, touchY);
    }
}
