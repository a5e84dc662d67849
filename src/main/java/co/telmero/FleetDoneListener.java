package co.telmero;

import android.view.View;

import co.telmero.manager.DataManager;
import co.telmero.model.FleetEntry;

/**
 * Done button of FleetCatActivity's fleet picker: puts the ship in the picked fleet (no pick means
 * the top level). Adding returns to the screen that asked; moving leaves picker mode through
 * handleBack, which then shows the fleet the ship is in now.
 */
class FleetDoneListener implements View.OnClickListener {
    private final FleetCatActivity activity;

    FleetDoneListener(FleetCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FleetEntry target = activity.fleetAdapter.getSelected();
        String fleetName = target == null ? "" : target.getName();
        activity.fleetAdapter.setSelected(null);

        if ("ship_addto".equals(activity.fromAction)) {
            DataManager.getInstance().addFleetShip(activity.mmsi, fleetName);
            activity.finish();
        } else if ("ship_moveto".equals(activity.fromAction)) {
            DataManager.getInstance().moveFleetShip(activity.mmsi, fleetName);
            activity.handleBack();
        } else {
            activity.finish();
        }
    }
}
