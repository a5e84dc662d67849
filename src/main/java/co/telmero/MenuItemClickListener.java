package co.telmero;

import android.content.Intent;

import co.telmero.manager.DataManager;
import co.telmero.model.FleetEntry;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * A button of a FleetCatActivity row's swipe menu (order as MenuCreator builds it). Delete removes
 * the ship from its fleet, or the fleet with its ships; hide/show toggles a fleet (both drop its
 * ships' labels on the map; show draws them again); move reopens this screen as a fleet picker for the ship.
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final FleetCatActivity activity;

    MenuItemClickListener(FleetCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        FleetEntry entry = activity.fleetAdapter.getItem(position);

        if (entry.isShip()) {
            if (index == 0) {
                DataManager.getInstance().deleteFleetShip(entry.getMmsi());
            } else if (index == 1) {
                // Picker mode over the top-level fleets; handleBack returns to this fleet.
                Intent intent = new Intent(activity, FleetCatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("mmsi", entry.getMmsi());
                intent.putExtra("from", "ship_moveto");
                intent.putExtra("destroy", activity.destroyOnClose);
                activity.startActivity(intent);
            }
        } else {
            // Deleting or hiding a fleet drops its ships' labels on the map while it still lists them.
            if (MainActivity.instance != null && (index == 0 || !entry.isHidden())) {
                MainActivity.instance.removeFleetLabels(entry);
            }
            if (index == 0) {
                DataManager.getInstance().deleteFleet(entry.getName());
            } else if (index == 1) {
                DataManager.getInstance().setFleetHidden(entry.getName(), !entry.isHidden());
            }
        }

        activity.fleetAdapter.notifyDataSetChanged();
        // false lets the list close the menu.
        return false;
    }
}
