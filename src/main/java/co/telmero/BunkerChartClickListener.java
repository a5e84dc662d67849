/*
 * Looks up the chart's current selection, finds the BunkerPrice at the same point index in
 * BunkerActivity.bunkers, and shows a short toast.
 */
package co.telmero;

import android.view.View;
import android.widget.Toast;

import co.telmero.model.BunkerPrice;

import org.achartengine.model.SeriesSelection;

import java.text.DecimalFormat;

/**
 * A tap on the bunker chart tells the date and price of the point nearest the tap.
 */
class BunkerChartClickListener implements View.OnClickListener {
    private final BunkerActivity activity;

    BunkerChartClickListener(BunkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SeriesSelection selection = activity.chartView.getCurrentSeriesAndPoint();
        // A tap away from any point gives no selection; an index at or past bunkers.size() is
        // ignored instead of throwing.
        if (selection == null || selection.getPointIndex() >= activity.bunkers.size()) {
            return;
        }
        BunkerPrice bp = (BunkerPrice) activity.bunkers.get(selection.getPointIndex());
        // The price comes from the chart point, not from the BunkerPrice; "#.##" keeps at most two
        // decimals and drops trailing zeros, so 412.5 shows as "$412.5/mt".
        String text = bp.getDate() + "  $" + new DecimalFormat("#.##").format(selection.getValue()) + "/mt";
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
