// Stand-in for AChartEngine's XYMultipleSeriesRenderer (org.achartengine.renderer, not served),
// under the obfuscated names the code calls: the chart-wide look (grid, labels, legend, axes,
// colours, Y range) and one renderer per series. This stand-in neither pans nor zooms.
package org.achartengine.c;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final List<f> renderers = new ArrayList<f>();

    boolean showGrid, applyBackground, showLegend, showLabels, showAxes, fitLegend;
    boolean integerXLabels, antialiasing;
    int backgroundColor = Color.WHITE;
    int marginsColor = Color.TRANSPARENT;
    int labelsColor = Color.DKGRAY;
    int axesColor = Color.GRAY;
    int gridColor = Color.LTGRAY;
    double yMin = Double.NaN, yMax = Double.NaN;

    /** getSeriesRendererCount() */
    public synchronized int c() {
        return renderers.size();
    }

    /** addSeriesRenderer(renderer) */
    public synchronized void a(f r) {
        renderers.add(r);
    }

    /** setYAxisMin(min) */
    public void a(double min) {
        yMin = min;
    }

    /** setYAxisMax(max) */
    public void b(double max) {
        yMax = max;
    }

    /** setShowGrid(true) */
    public void g() {
        showGrid = true;
    }

    /** setApplyBackgroundColor(true): the plot area is filled with the background colour (white). */
    public void e() {
        applyBackground = true;
    }

    /** setShowLegend(true) */
    public void l() {
        showLegend = true;
    }

    /** setShowLabels(true) */
    public void j() {
        showLabels = true;
    }

    /** setPanEnabled(false) */
    public void E() {
    }

    /** setZoomEnabled(false) */
    public void ab() {
    }

    /** X labels on whole numbers only (one per point index). */
    public void Y() {
        integerXLabels = true;
    }

    /** setFitLegend(true): the legend gets its own strip below the plot. */
    public void t() {
        fitLegend = true;
    }

    /** setMarginsColor(color): the area around the plot. */
    public void l(int color) {
        marginsColor = color;
    }

    /** setShowAxes(true) */
    public void J() {
        showAxes = true;
    }

    /** setAntialiasing(true) */
    public void L() {
        antialiasing = true;
    }

    /** setClickEnabled(true): a tap on the chart is always a click here. */
    public void q() {
    }

    public synchronized f getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public boolean isShowGrid() { return showGrid; }
    public boolean isApplyBackgroundColor() { return applyBackground; }
    public boolean isShowLegend() { return showLegend; }
    public boolean isShowLabels() { return showLabels; }
    public boolean isShowAxes() { return showAxes; }
    public boolean isFitLegend() { return fitLegend; }
    public boolean isIntegerXLabels() { return integerXLabels; }
    public boolean isAntialiasing() { return antialiasing; }
    public int getBackgroundColor() { return backgroundColor; }
    public int getMarginsColor() { return marginsColor; }
    public int getLabelsColor() { return labelsColor; }
    public int getAxesColor() { return axesColor; }
    public int getGridColor() { return gridColor; }
    public double getYAxisMin() { return yMin; }
    public double getYAxisMax() { return yMax; }
}
