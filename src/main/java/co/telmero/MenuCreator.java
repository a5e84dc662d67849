package co.telmero;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import co.telmero.FindShip2.R;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * Swipe menu of a FleetCatActivity row, by the row's view type. Button order is the index order
 * MenuItemClickListener reads: a ship gets 0 delete, 1 move; a fleet gets 0 delete, 1 hide (or
 * show, when hidden).
 */
class MenuCreator implements SwipeMenuCreator {
    private final FleetCatActivity activity;

    MenuCreator(FleetCatActivity activity) {
        this.activity = activity;
    }

    private void addItem(SwipeMenu menu, int color, int title) {
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setBackground(new ColorDrawable(color));
        item.setWidth((int) (80 * activity.getResources().getDisplayMetrics().density));
        item.setTitle(activity.getString(title));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }

    @Override
    public void create(SwipeMenu menu) {
        addItem(menu, Color.rgb(249, 63, 37), R.string.fleet_op_delete);
        if (menu.getViewType() == FleetAdapter.TYPE_SHIP) {
            addItem(menu, Color.rgb(201, 201, 206), R.string.fleet_op_move);
        } else if (menu.getViewType() == FleetAdapter.TYPE_FLEET_HIDDEN) {
            addItem(menu, Color.rgb(102, 51, 153), R.string.fleet_op_show);
        } else {
            addItem(menu, Color.rgb(102, 51, 153), R.string.fleet_op_hide);
        }
    }
}
