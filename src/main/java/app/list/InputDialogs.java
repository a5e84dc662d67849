package app.list;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.sdk.SDKInterface;

import app.base.BaseSdkActivity;

/**
 * Static helpers for a single-field text input dialog.
 */
public abstract class InputDialogs
{
    public static void showEditDialog(final BaseSdkActivity activity,
                                      final String title, final String content,
                                      final InputValidator listener)
    {
        final AlertDialog lDialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its content is replaced, so the custom layout takes over the
        // window instead of the builder's default content.
        lDialog.show();

        final LayoutInflater mInflater = LayoutInflater.from(activity);
        View editerView = mInflater.inflate(R.layout.dlg_editor, null);
        if (lDialog.getWindow() != null)
        {
            lDialog.getWindow().setContentView(editerView);
            // AlertDialog blocks input-method focus by default; clearing these flags lets the
            // EditText take focus and bring up the keyboard.
            lDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            // Toggles the keyboard on open. HIDE_NOT_ALWAYS means a later toggle hides it only if
            // it was not forced.
            inputManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        TextView titleView = (TextView) editerView.findViewById(R.id.title);
        Button cancelBtn = (Button) editerView.findViewById(R.id.cancelBtn);
        Button confirmBtn = (Button) editerView.findViewById(R.id.okBtn);

        final EditText textView = (EditText) editerView.findViewById(R.id.name);
        final TextView errorTipView = (TextView)editerView.findViewById(R.id.error_tip);
        textView.setText(content);
        textView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any edit hides the last error, so it appears again only after the next failed
                // confirm.
                errorTipView.setVisibility(View.GONE);
            }
        });

        titleView.setText(title);
        cancelBtn.setText(SDKInterface.GetString("COMMON_CANCEL"));
        cancelBtn.setOnClickListener((v) -> dismissDialog(lDialog, v));
        confirmBtn.setText(SDKInterface.GetString("COMMON_OK"));
        confirmBtn.setOnClickListener((v) -> onConfirmClicked(textView, listener, lDialog, errorTipView, v));
    }
    /**
     * Input is trimmed before validation. On success the dialog closes before onValid runs; on
     * failure it stays open and shows the validator's message.
     */
    public static void onConfirmClicked(EditText textView, InputValidator listener, AlertDialog lDialog, TextView errorTipView, View v) {
        if (listener.isValid(textView.getText().toString().trim())) {
            lDialog.dismiss();
            listener.onValid();
        } else {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(listener.getErrorMessage());
        }
    }

    public static void dismissDialog(AlertDialog lDialog, View v) {
        lDialog.dismiss();
    }
}
