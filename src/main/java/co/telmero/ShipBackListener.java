package co.telmero;

import android.view.View;

/** Back button of the ship screen: closes it. */
class ShipBackListener implements View.OnClickListener {
    private final ShipActivity activity;

    ShipBackListener(ShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
