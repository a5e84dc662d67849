package co.telmero;

import android.view.View;

/** Back button of the manager's fleet screen: closes it. */
class FleetDocBackListener implements View.OnClickListener {
    private final ShipDocumentFleetActivity activity;

    FleetDocBackListener(ShipDocumentFleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
