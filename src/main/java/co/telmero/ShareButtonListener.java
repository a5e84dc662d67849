/*
 * Reads the selected ship from DataManager at click time, so the text always matches the current
 * selection, and hands an ACTION_SEND intent to the system chooser.
 */
package co.telmero;

import android.content.Intent;
import android.view.View;

import co.telmero.manager.DataManager;
import co.telmero.model.Ship;

import java.util.Locale;

/** The radial menu's share item sends the selected ship's name, MMSI and position as text. */
class ShareButtonListener implements View.OnClickListener {
    private final MainActivity activity;

    ShareButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected the click does nothing.
        Ship ship = DataManager.getInstance().getSelectedShip();
        if (ship == null) {
            return;
        }

        // Locale.ENGLISH keeps the decimal point a dot whatever the device language, and %.5f pads
        // to five places, so latitude 51.9 is written as 51.90000.
        String text = String.format(Locale.ENGLISH, "%s MMSI %d %.5f, %.5f",
                ship.getName(), ship.getMmsi(), ship.getLatitude(), ship.getLongitude());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, ship.getName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
