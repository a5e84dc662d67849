// Stand-in for AChartEngine's SeriesSelection (org.achartengine.model, not served): the point of a
// series nearest a touch on the chart.
package org.achartengine.model;

public class SeriesSelection {
    private final int pointIndex;
    private final double value;

    public SeriesSelection(int pointIndex, double value) {
        this.pointIndex = pointIndex;
        this.value = value;
    }

    public int getPointIndex() { return pointIndex; }
    public double getValue() { return value; }
}
