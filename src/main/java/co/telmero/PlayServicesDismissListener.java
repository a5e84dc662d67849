package co.telmero;

import android.content.DialogInterface;

/** Without Play services the screen cannot work: closing the error dialog closes it. */
class PlayServicesDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    PlayServicesDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
