package co.telmero;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * While a row's swipe menu is open, list refreshes from the main screen wait (a refresh would
 * close the menu). The first swipe also retires the "swipe a row" tip.
 */
class MenuStateListener implements SwipeMenuListView.OnMenuStateChangeListener {
    private final FleetCatActivity activity;

    MenuStateListener(FleetCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuOpen(int position) {
        activity.swipeMenuOpen = true;
        activity.getSharedPreferences("fs_map_info", Context.MODE_PRIVATE).edit()
                .putBoolean("userSwapped", true).apply();
    }

    @Override
    public void onMenuClose(int position) {
        activity.swipeMenuOpen = false;
    }
}
