package co.telmero;

import android.content.Intent;
import android.view.View;

import co.telmero.manager.DataManager;
import co.telmero.model.Ship;

/**
 * Share item of the ship screen's radial menu: sends the ship's name, MMSI, position, speed and
 * destination as text to an app the user picks.
 */
class ShipShareAction implements View.OnClickListener {
    private final ShipActivity activity;

    ShipShareAction(ShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionMenu.close(true);

        Ship ship = DataManager.getInstance().getCurrentShip();
        if (ship == null)
            return;

        String text = ship.getName() + "\nMMSI: " + ship.getMmsi()
                + "\n" + ship.getLat() + " " + ship.getLon()
                + "\n" + ship.getSpeed()
                + (ship.getDestination() == null ? "" : "  " + ship.getDestination());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, ship.getName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, ship.getName()));
    }
}
