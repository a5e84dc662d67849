/*
 * Puts a one-line EditText in an AlertDialog; OK hands the trimmed text to DataManager.addFleet
 * and redraws the fleet list, while Cancel only closes the dialog.
 */
package co.telmero;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import co.telmero.FindShip2.R;
import co.telmero.manager.DataManager;

/** Add button of FleetCatActivity: asks for a name and creates a fleet with it. */
class FleetAddListener implements View.OnClickListener {
    private final FleetCatActivity activity;

    FleetAddListener(FleetCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Final so that the anonymous OK listener can read what was typed when the button is
        // pressed.
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.fleet_add)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming turns "  Tankers " into "Tankers" and a blank entry into "",
                        // which the next check rejects.
                        String name = input.getText().toString().trim();
                        // An empty name creates nothing.
                        if (name.length() > 0) {
                            DataManager.getInstance().addFleet(name);
                            // Redraw so the new fleet shows at once; FleetAdapter re-reads the
                            // activity's fleet list on each getItem.
                            activity.fleetAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
