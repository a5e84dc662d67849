package co.telmero;

import android.view.View;

/** "Next" label of the weather screen: one forecast day on (nothing after the last). */
class NextClickListener implements View.OnClickListener {
    private final WeatherActivity activity;

    NextClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveDay(1);
    }
}
