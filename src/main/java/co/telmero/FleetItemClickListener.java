package co.telmero;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import co.telmero.manager.DataManager;
import co.telmero.manager.ShipManager;
import co.telmero.model.FleetEntry;
import co.telmero.model.FleetShip;

import java.util.HashMap;

/**
 * A tap on a fleet row, for both fleet screens.
 * FleetActivity: in edit mode the ship leaves the fleet; otherwise it is selected on the main
 * screen and the fleet screen closes.
 * FleetCatActivity: while picking a fleet for a ship the row becomes the choice; a ship is
 * selected on the main screen, which comes back to the front; a fleet opens in a screen of its
 * own.
 */
class FleetItemClickListener implements AdapterView.OnItemClickListener {
    private final FleetActivity fleetActivity;
    private final FleetCatActivity fleetCatActivity;

    FleetItemClickListener(FleetActivity activity) {
        this.fleetActivity = activity;
        this.fleetCatActivity = null;
    }

    FleetItemClickListener(FleetCatActivity activity) {
        this.fleetActivity = null;
        this.fleetCatActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fleetActivity != null) {
            onFleetShipClick(position);
        } else {
            onFleetEntryClick(position);
        }
    }

    private void onFleetShipClick(int position) {
        HashMap item = (HashMap) fleetActivity.items.get(position);
        FleetShip ship = (FleetShip) item.get("ItemData");

        if (fleetActivity.editMode) {
            ShipManager.getInstance().removeFromFleet(ship);
            fleetActivity.refreshFleet();
        } else {
            if (MainActivity.instance != null) {
                MainActivity.instance.selectShip(DataManager.getInstance().getShip(ship.getMmsi()));
            }
            fleetActivity.finish();
        }
    }

    private void onFleetEntryClick(int position) {
        FleetCatActivity activity = fleetCatActivity;
        FleetEntry entry = activity.fleetAdapter.getItem(position);

        if (activity.mmsi != 0) {
            activity.fleetAdapter.setSelected(entry);
        } else if (entry.isShip()) {
            if (MainActivity.instance != null) {
                MainActivity.instance.selectShip(entry.getShip());
            }
            // Back to the map, closing every fleet screen above it.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            // The inner screen keeps the static instance when it closes; this one takes it back
            // in onResume.
            Intent intent = new Intent(activity, FleetCatActivity.class);
            intent.putExtra("fleetName", entry.getName());
            intent.putExtra("destroy", false);
            activity.startActivityForResult(intent, 0);
        }
    }
}
