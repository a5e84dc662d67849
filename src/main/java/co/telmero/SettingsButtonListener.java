package co.telmero;

import android.content.Intent;
import android.view.View;

/** The radial menu's settings item opens the older settings screen. */
class SettingsButtonListener implements View.OnClickListener {
    private final MainActivity activity;

    SettingsButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
