/*
 * Restyles a radio group's buttons so they read as one connected strip of segments. Styling runs
 * once from onFinishInflate, so it reaches only the children present after inflation. Each child
 * gets a two-state background built by segment, and radio buttons also lose their indicator and
 * switch text colour with the checked state.
 */
package co.telmero;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as one segmented control: once inflated, its buttons lose the radio circle
 * and get joined backgrounds (rounded outer corners on the first and last), filled when checked.
 */
public class SegmentedRadioGroup extends RadioGroup {
    /**
     * One red serves as the checked fill, the stroke in both states and the unchecked text colour.
     */
    private static final int COLOR = Color.rgb(204, 0, 0);

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        styleButtons();
    }

    private void styleButtons() {
        int count = getChildCount();
        // Corner radius of 6 dp in pixels, for example 18 px at density 3.
        float r = 6 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean first = i == 0;
            // With a single child, first and last are both true, so all four corners are rounded.
            boolean last = i == count - 1;
            // top-left, top-right, bottom-right, bottom-left corner pairs
            float[] radii = new float[] {
                    first ? r : 0, first ? r : 0, last ? r : 0, last ? r : 0,
                    last ? r : 0, last ? r : 0, first ? r : 0, first ? r : 0 };

            StateListDrawable background = new StateListDrawable();
            // The checked entry must come before the empty-state catch-all, since
            // StateListDrawable uses the first entry that matches.
            background.addState(new int[] { android.R.attr.state_checked }, segment(radii, true));
            background.addState(new int[] {}, segment(radii, false));
            child.setBackground(background);

            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // A null button drawable removes the radio circle, leaving the centred text alone
                // in the segment.
                button.setButtonDrawable(null);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(new android.content.res.ColorStateList(
                        new int[][] { { android.R.attr.state_checked }, {} },
                        new int[] { Color.WHITE, COLOR }));
            }
        }
    }

    private GradientDrawable segment(float[] radii, boolean checked) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(checked ? COLOR : Color.WHITE);
        // The stroke is 1 dp wide, truncated to whole pixels, for example 2 px at density 2.75.
        d.setStroke((int) getResources().getDisplayMetrics().density, COLOR);
        return d;
    }
}
