package co.telmero;

import android.view.View;

/** Back button of FleetCatActivity: the same as the back key. */
class FleetBackListener implements View.OnClickListener {
    private final FleetCatActivity activity;

    FleetBackListener(FleetCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
