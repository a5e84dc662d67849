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
     * 显示带有拖把的确认对话框
     */
    public static void showSeekBarDialog(BaseSdkActivity con,
                                         String title, int min, int max, int defaultValue,
                                         final SeekBarCallback listener)
    {
        final AlertDialog lDialog = new AlertDialog.Builder(con).create();
        // The dialog is shown first so the custom layout replaces its default content.
        lDialog.show();

        final LayoutInflater mInflater = LayoutInflater.from(con);
        View editerView = mInflater.inflate(R.layout.dlg_seekbar, null);
        lDialog.getWindow().setContentView(editerView);

        TextView titleView = (TextView) editerView.findViewById(R.id.title);
        Button cancelBtn = (Button) editerView.findViewById(R.id.cancelBtn);
        Button confirmBtn = (Button) editerView.findViewById(R.id.okBtn);
        final SeekBar seekBar = (SeekBar) editerView.findViewById(R.id.bar);

        titleView.setText(title);
        cancelBtn.setText(SDKInterface.GetString("COMMON_CANCEL"));
        confirmBtn.setText(SDKInterface.GetString("COMMON_OK"));
        // SeekBar progress always starts at 0, so the range is shifted by min. With min 10, max 50
        // and default 20, the bar gets max 40 and progress 10.
        seekBar.setMax(max - min);
        seekBar.setProgress(defaultValue - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar arg0)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0)
            {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
            {
                // Adds min back so the callback sees the real value. The title view is passed so
                // the callback can display the current value.
                listener.onProgressChanged(arg1 + min, titleView);
            }
        });
        cancelBtn.setOnClickListener((v) -> onCancelClicked(listener, lDialog, v));
        confirmBtn.setOnClickListener((v) -> onConfirmClicked(listener, seekBar, min, lDialog, v));
    }

    public static void onCancelClicked(SeekBarCallback listener, AlertDialog lDialog, View v)
    {
        // The listener is notified before the dialog closes.
        listener.onCancel();
        lDialog.dismiss();
    }

    public static void onConfirmClicked(SeekBarCallback listener, SeekBar seekBar, int min, AlertDialog lDialog, View v)
    {
        // Progress is shifted back by min. With progress 10 and min 10, onConfirm gets 20.
        listener.onConfirm(seekBar.getProgress() + min);
        lDialog.dismiss();
    }
}
