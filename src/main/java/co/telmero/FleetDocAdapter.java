/*
 * Fills the manager's fleet screen: items() returns activity.items, and getView reads two string
 * keys from each Map into ItemsAdapter's shared row.
 */
package co.telmero;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** Rows of ShipDocumentFleetActivity: the "title" and "content" of each map in activity.items. */
class FleetDocAdapter extends ItemsAdapter {
    private final ShipDocumentFleetActivity activity;

    FleetDocAdapter(Context context, ShipDocumentFleetActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    List items() {
        return activity.items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map item = (Map) getItem(position);
        // Both values are cast to String; a missing key gives null, which goes to row unchanged.
        return row(convertView, parent, (String) item.get("title"), (String) item.get("content"));
    }
}
