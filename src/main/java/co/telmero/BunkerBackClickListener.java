package co.telmero;

import android.view.View;

/** Back button of the bunker screen: closes it. */
class BunkerBackClickListener implements View.OnClickListener {
    private final BunkerActivity activity;

    BunkerBackClickListener(BunkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
