// Stand-in for AChartEngine's XYSeries (org.achartengine.model.XYSeries, not served), under the
// obfuscated name the code calls: a titled list of (x, y) points kept in the order added.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();

    public d(String title) {
        this.title = title;
    }

    /** add(x, y) */
    public synchronized void a(double x, double y) {
        points.add(new double[] { x, y });
    }

    public String getTitle() {
        return title;
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
