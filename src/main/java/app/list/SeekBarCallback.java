/*
 * Gets slider values already shifted into min..max, on change, confirm and cancel.
 */
package app.list;

import android.widget.TextView;

/**
 * SeekBar确认对话框
 */
public abstract class SeekBarCallback
{
    public abstract void onProgressChanged(int value, TextView titleView);
    public abstract void onConfirm(int value);
    public abstract void onCancel();
}
