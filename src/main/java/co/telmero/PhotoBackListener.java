package co.telmero;

import android.view.View;

/** Back button of the photo grid: closes it. */
class PhotoBackListener implements View.OnClickListener {
    private final ShipPhotoActivity activity;

    PhotoBackListener(ShipPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
