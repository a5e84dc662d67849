package co.telmero;

import android.view.View;

/** Back button of the fleet screen: closes it. */
class FleetBackClickListener implements View.OnClickListener {
    private final FleetActivity activity;

    FleetBackClickListener(FleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
