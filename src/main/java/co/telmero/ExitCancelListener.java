package co.telmero;

import android.content.DialogInterface;

/** Cancel in the exit dialog only closes the dialog. */
class ExitCancelListener implements DialogInterface.OnClickListener {
    ExitCancelListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
