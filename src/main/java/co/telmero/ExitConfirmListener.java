package co.telmero;

import android.content.DialogInterface;

/** OK in the exit dialog leaves the main screen. */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
