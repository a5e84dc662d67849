/*
 * Reacts to edits of MainActivity's search box only after each change has been applied, leaving
 * the two earlier callbacks empty.
 */
package co.telmero;

import android.text.Editable;
import android.text.TextWatcher;

/** Searches as the text changes and shows the clear icon while there is text. */
class SearchTextWatcher implements TextWatcher {
    private final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon sits in the right, third, compound drawable slot, the one
        // SearchTouchListener checks; an empty box passes null there and shows no icon.
        activity.searchBox.setCompoundDrawablesWithIntrinsicBounds(null, null, s.length() > 0 ? activity.clearIcon : null, null);

        // Every edit runs a search with the full current text, including when it has just been
        // emptied.
        activity.search(s.toString());
    }
}
