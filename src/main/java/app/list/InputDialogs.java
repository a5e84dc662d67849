/*
 * Shows a single-line text editor dialog built from the dlg_editor layout, with a title, the
 * starting text, and localized cancel and OK buttons. Cancel only dismisses. OK hands the trimmed
 * text to an InputValidator. If the validator accepts it, the dialog closes and then onValid runs;
 * if not, the dialog stays open with the validator's error message shown under the field. Any edit
 * hides that error again, so a shown message always belongs to the last rejected attempt.
 */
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

public abstract class InputDialogs
{
    public static void showEditDialog(final BaseSdkActivity activity,
                                      final String title, final String content,
                                      final InputValidator validator)
    {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown; setting the content afterwards makes the custom layout replace that one
        // instead of being overwritten by it.
        dialog.show();

        final LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dlg_editor, null);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setContentView(dialogView);
            // AlertDialog sets these flags when it finds no input-capable view, which keeps the
            // keyboard from serving the EditText; clearing them and asking for a visible, resizing
            // soft input lets the keyboard open over the editor.
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            // Toggles the soft keyboard as the dialog opens; nothing happens when the input method
            // service is unavailable.
            inputManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        TextView titleView = (TextView) dialogView.findViewById(R.id.title);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.okBtn);

        final EditText nameEdit = (EditText) dialogView.findViewById(R.id.name);
        final TextView errorTipView = (TextView)dialogView.findViewById(R.id.error_tip);
        nameEdit.setText(content);
        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                errorTipView.setVisibility(View.GONE);
            }
        });

        titleView.setText(title);
        cancelBtn.setText(SDKInterface.GetString("COMMON_CANCEL"));
        cancelBtn.setOnClickListener((v) -> dismissDialog(dialog, v));
        confirmBtn.setText(SDKInterface.GetString("COMMON_OK"));
        confirmBtn.setOnClickListener((v) -> onConfirmClicked(nameEdit, validator, dialog, errorTipView, v));
    }
    public static void onConfirmClicked(EditText nameEdit, InputValidator validator, AlertDialog dialog, TextView errorTipView, View v) {
        // The text is trimmed first, so surrounding spaces never reach isValid. onValid takes no
        // argument, so a validator that needs the accepted text must keep it from isValid;
        // dismissal happens before onValid runs.
        if (validator.isValid(nameEdit.getText().toString().trim())) {
            dialog.dismiss();
            validator.onValid();
        } else {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(validator.getErrorMessage());
        }
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
}
