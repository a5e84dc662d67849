package co.telmero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.telmero.FindShip2.R;

import java.util.Map;

/** Rows of ShipDocumentFleetActivity: the "title" and "content" of each map in activity.items. */
class FleetDocAdapter extends BaseAdapter {
    private final Context context;
    private final ShipDocumentFleetActivity activity;

    FleetDocAdapter(Context context, ShipDocumentFleetActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items == null ? 0 : activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ship_doc_item, parent, false);
        }
        Map item = (Map) getItem(position);
        ((TextView) view.findViewById(R.id.ItemTitle)).setText((String) item.get("title"));
        TextView text = (TextView) view.findViewById(R.id.ItemText);
        text.setText((String) item.get("content"));
        text.setVisibility(View.VISIBLE);
        return view;
    }
}
