package co.telmero;

import android.view.View;

/** "Previous" label of the weather screen: one day back (nothing before current conditions). */
class PreviousClickListener implements View.OnClickListener {
    private final WeatherActivity activity;

    PreviousClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveDay(-1);
    }
}
