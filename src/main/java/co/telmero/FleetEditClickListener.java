package co.telmero;

import android.view.View;

import co.telmero.FindShip2.R;

/**
 * Edit button of the fleet screen: switches edit mode on and off. In edit mode each row shows the
 * delete icon and a tap removes the ship; the button then reads "done".
 */
class FleetEditClickListener implements View.OnClickListener {
    private final FleetActivity activity;

    FleetEditClickListener(FleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = !activity.editMode;
        activity.editButton.setText(activity.editMode ? R.string.fleet_done : R.string.fleet_edit);
        activity.refreshFleet();
    }
}
