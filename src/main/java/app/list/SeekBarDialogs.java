/*
 * Shows a dialog with a title, a SeekBar and localized cancel and OK buttons, and reports values
 * in a caller-chosen range to a SeekBarCallback. This bar's progress starts at zero, so the bar
 * runs from 0 to max - min and every reported value adds min back. Moving the bar calls
 * onProgressChanged with the title view, so the callback can show the value there. Cancel calls
 * onCancel and OK calls onConfirm with the final value, each before the dialog is dismissed.
 */
package app.list;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.sdk.SDKInterface;

import app.base.BaseSdkActivity;

public abstract class SeekBarDialogs
{
    /**
     * 显示带有SeekBar的确认对话框
     */
    public static void showSeekBarDialog(BaseSdkActivity activity,
                                         String title, int min, int max, int defaultValue,
                                         final SeekBarCallback listener)
    {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Shown before setContentView so the custom layout replaces the one AlertDialog installs
        // on first show.
        dialog.show();

        final LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dlg_seekbar, null);
        dialog.getWindow().setContentView(dialogView);

        TextView titleView = (TextView) dialogView.findViewById(R.id.title);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.okBtn);
        final SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.bar);

        titleView.setText(title);
        cancelBtn.setText(SDKInterface.GetString("COMMON_CANCEL"));
        confirmBtn.setText(SDKInterface.GetString("COMMON_OK"));
        // Example: min 10, max 50 and default 20 give a bar of 0..40 at progress 10; progress 15
        // is then reported as 25.
        seekBar.setMax(max - min);
        seekBar.setProgress(defaultValue - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar bar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
            {
                listener.onProgressChanged(progress + min, titleView);
            }
        });
        cancelBtn.setOnClickListener((v) -> onCancelClicked(listener, dialog, v));
        confirmBtn.setOnClickListener((v) -> onConfirmClicked(listener, seekBar, min, dialog, v));
    }

    public static void onCancelClicked(SeekBarCallback listener, AlertDialog dialog, View v)
    {
        listener.onCancel();
        dialog.dismiss();
    }

    public static void onConfirmClicked(SeekBarCallback listener, SeekBar seekBar, int min, AlertDialog dialog, View v)
    {
        listener.onConfirm(seekBar.getProgress() + min);
        dialog.dismiss();
    }
}
