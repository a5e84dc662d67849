package co.telmero;

import android.content.Intent;
import android.view.View;

import co.telmero.manager.DataManager;
import co.telmero.model.Ship;

/**
 * Edit button of the ship screen: a ship in the fleet leaves it; any other ship goes to the fleet
 * screen to pick the fleet it joins (the screen refreshes when that returns).
 */
class ShipEditListener implements View.OnClickListener {
    private final ShipActivity activity;

    ShipEditListener(ShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Ship ship = DataManager.getInstance().getCurrentShip();
        if (ship == null)
            return;

        if (ship.isInFleet(false)) {
            DataManager.getInstance().deleteFleetShip(ship.getMmsi());
            activity.refreshShipInfo();
        } else {
            Intent intent = new Intent(activity, FleetCatActivity.class);
            intent.putExtra("mmsi", ship.getMmsi());
            intent.putExtra("from", "ship_addto");
            activity.startActivityForResult(intent, 0);
        }
    }
}
