package co.telmero;

import android.view.MotionEvent;
import android.view.View;

/** A touch released on the clear icon at the right of the search box empties it. */
class SearchTouchListener implements View.OnTouchListener {
    private final MainActivity activity;

    SearchTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && activity.searchBox.getCompoundDrawables()[2] != null
                && event.getX() > v.getWidth() - v.getPaddingRight() - activity.clearIcon.getIntrinsicWidth()) {
            activity.searchBox.setText("");
            activity.clearSearchResults();
            return true;
        }
        return false;
    }
}
