// Stand-in for AChartEngine's PointStyle (org.achartengine.chart.PointStyle, not served), under the
// obfuscated name the code calls: the mark drawn at each point of a series.
package org.achartengine.a;

public enum e {
    SQUARE, POINT
}
