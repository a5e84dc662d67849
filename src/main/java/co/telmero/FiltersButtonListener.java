package co.telmero;

import android.content.Intent;
import android.view.View;

/** The radial menu's filters item opens the ship type filters. */
class FiltersButtonListener implements View.OnClickListener {
    private final MainActivity activity;

    FiltersButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FiltersActivity.class));
    }
}
