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

        Ship dw = DataManager.getInstance().getCurrentShip();
        if (dw == null)
            return;

        String text = dw.getName() + "\nMMSI: " + dw.getMmsi()
                + "\n" + dw.getLat() + " " + dw.getLon()
                + "\n" + dw.getSpeed()
                + (dw.getDestination() == null ? "" : "  " + dw.getDestination());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, dw.getName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, dw.getName()));
    }
}
