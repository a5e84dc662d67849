// Stand-in for AChartEngine's XYMultipleSeriesDataset (org.achartengine.model, not served), under
// the obfuscated name the code calls: the series a chart draws.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<d> series = new ArrayList<d>();

    /** clear() */
    public synchronized void a() {
        series.clear();
    }

    /** addSeries(series) */
    public synchronized void a(d s) {
        series.add(s);
    }

    /** getSeriesCount() */
    public synchronized int b() {
        return series.size();
    }

    public synchronized d getSeriesAt(int index) {
        return series.get(index);
    }
}
