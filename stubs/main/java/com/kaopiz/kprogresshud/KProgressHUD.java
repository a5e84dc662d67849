// Stand-in for KProgressHUD (not served): a dialog with a spinner and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    public final Dialog dialog;
    public final TextView label;
    public Style style;
    public float dimAmount;

    KProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        box.addView(label);
        dialog.setContentView(box);
    }

    public static KProgressHUD create(Context context) { return new KProgressHUD(context); }

    public KProgressHUD setStyle(Style s) { style = s; return this; }
    public KProgressHUD setCancellable(boolean c) { dialog.setCancelable(c); return this; }
    /**
     * The amount is only stored here and never applied to the dialog window, whereas KProgressHUD
     * dims the screen behind the HUD by it.
     */
    public KProgressHUD setDimAmount(float d) { dimAmount = d; return this; }
    public KProgressHUD setLabel(String text) { label.setText(text); return this; }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() { return dialog.isShowing(); }
    public void dismiss() { dialog.dismiss(); }
}
