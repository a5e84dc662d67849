package co.telmero;

import android.view.View;

/** Back button of the weather screen: closes it. */
class BackClickListener implements View.OnClickListener {
    private final WeatherActivity activity;

    BackClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
