package co.telmero;

import android.content.Intent;
import android.view.View;

/** Document item of the ship screen's radial menu: opens the ship's documents. */
class ShipDocumentAction implements View.OnClickListener {
    private final ShipActivity activity;

    ShipDocumentAction(ShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionMenu.close(true);
        activity.startActivity(new Intent(activity, ShipDocumentActivity.class));
    }
}
