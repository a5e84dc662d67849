package co.telmero;

import java.util.TimerTask;

/** Runs shortly after a gallery selection: shows the large image of the selected photo. */
class ImageSwitchTask extends TimerTask {
    private final ShipGalleryActivity activity;
    private final int position;

    ImageSwitchTask(ShipGalleryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (activity.imageUrls != null && position < activity.imageUrls.size()) {
            ShipGalleryActivity.loadLargeImage(activity, (String) activity.imageUrls.get(position));
        }
    }
}
