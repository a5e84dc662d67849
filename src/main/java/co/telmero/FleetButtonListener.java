/*
 * Starts FleetCatActivity with no extras, while FleetItemClickListener's nested launches add a
 * fleetName and a destroy flag.
 */
package co.telmero;

import android.content.Intent;
import android.view.View;

/** The radial menu's fleet item opens the fleets. */
class FleetButtonListener implements View.OnClickListener {
    private final MainActivity activity;

    FleetButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FleetCatActivity.class));
    }
}
