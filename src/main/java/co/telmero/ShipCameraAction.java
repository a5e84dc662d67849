package co.telmero;

import android.content.Intent;
import android.view.View;

/** Camera item of the ship screen's radial menu: opens the ship's photos. */
class ShipCameraAction implements View.OnClickListener {
    private final ShipActivity activity;

    ShipCameraAction(ShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionMenu.close(true);
        activity.startActivity(new Intent(activity, ShipPhotoActivity.class));
    }
}
