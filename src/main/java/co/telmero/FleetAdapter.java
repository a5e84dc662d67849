/*
 * Builds fleet rows straight from FleetCatActivity: each getItem re-reads the activity's fleet
 * list through entries(), leaving out ships while activity.mmsi is nonzero, so the only state kept
 * here is the selected entry. setSelected stores a pick and redraws, and FleetDoneListener reads
 * it back with getSelected.
 */
package co.telmero;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.model.FleetEntry;
import co.telmero.model.Ship;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of FleetCatActivity: the entries of its fleet list, only the fleets while a fleet is being
 * picked for a ship. A fleet shows its ship count and is dimmed when hidden; a ship shows its
 * subtitle, or its MMSI until it is loaded. The picked fleet is highlighted.
 * View types (the swipe menu is built per type): TYPE_SHIP, TYPE_FLEET, TYPE_FLEET_HIDDEN.
 */
class FleetAdapter extends BaseAdapter {
    static final int TYPE_SHIP = 0;
    static final int TYPE_FLEET = 1;
    static final int TYPE_FLEET_HIDDEN = 2;

    private final FleetCatActivity activity;
    /**
     * The entry picked in picker mode; getView compares it by reference, so it must come from the
     * current list.
     */
    private FleetEntry selected;

    FleetAdapter(FleetCatActivity activity) {
        this.activity = activity;
    }

    private List<FleetEntry> entries() {
        List<FleetEntry> list = (List<FleetEntry>) activity.getFleetList();
        // An mmsi of 0 means no ship is being placed, so every entry is shown, ships included.
        if (activity.mmsi == 0) {
            return list;
        }
        // A new list is built on every call, so each getItem pays for a full pass over the fleet
        // list.
        List<FleetEntry> fleets = new ArrayList<FleetEntry>();
        for (FleetEntry item : list) {
            if (!item.isShip()) {
                fleets.add(item);
            }
        }
        return fleets;
    }

    FleetEntry getSelected() {
        return selected;
    }

    void setSelected(FleetEntry entry) {
        selected = entry;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the activity, not from entries(); the two must agree or getItem
        // goes out of range.
        return activity.countVisibleFleets();
    }

    @Override
    public FleetEntry getItem(int position) {
        return entries().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One for each TYPE_ constant, so getItemViewType always returns 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        FleetEntry entry = getItem(position);
        if (entry.isShip()) {
            return TYPE_SHIP;
        }
        return entry.isHidden() ? TYPE_FLEET_HIDDEN : TYPE_FLEET;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.fleet_ship_item, parent, false);
        }
        ImageView image = (ImageView) view.findViewById(R.id.ItemImage);
        TextView title = (TextView) view.findViewById(R.id.ItemTitle);
        TextView text = (TextView) view.findViewById(R.id.ItemText);

        FleetEntry entry = getItem(position);
        title.setText(entry.getName());
        if (entry.isShip()) {
            Ship ship = entry.getShip();
            // A null Ship means the ship is not loaded yet: the row gets the offline icon and the
            // bare MMSI.
            image.setImageResource(ship != null ? R.drawable.online : R.drawable.offline);
            text.setText(ship != null ? ship.getSubtitle() : String.valueOf(entry.getMmsi()));
            view.setAlpha(1f);
        } else {
            image.setImageResource(R.drawable.fleet);
            text.setText(String.valueOf(entry.getChildren().size()));
            view.setAlpha(entry.isHidden() ? 0.5f : 1f);
        }
        // Only picker mode highlights, with a blue at 64/255 (about 25%) opacity; every other row
        // is set transparent, so a recycled row loses an old highlight.
        view.setBackgroundColor(activity.mmsi != 0 && entry == selected ? Color.argb(64, 0, 120, 215) : Color.TRANSPARENT);
        return view;
    }
}
