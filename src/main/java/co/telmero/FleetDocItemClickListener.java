package co.telmero;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.telmero.FindShip2.R;

import java.util.Map;

/** A tap on a ship of the manager's fleet shows its whole line, which the row may cut short. */
class FleetDocItemClickListener implements AdapterView.OnItemClickListener {
    private final ShipDocumentFleetActivity activity;

    FleetDocItemClickListener(ShipDocumentFleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map item = (Map) activity.items.get(position);
        new AlertDialog.Builder(activity)
                .setTitle((String) item.get("title"))
                .setMessage((String) item.get("content"))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
