package co.telmero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.model.document.DocumentItem;

/** Rows of ShipDocumentDetailActivity: each field of activity.items, its name over its value. */
class DocumentDetailAdapter extends BaseAdapter {
    private final Context context;
    private final ShipDocumentDetailActivity activity;

    DocumentDetailAdapter(Context context, ShipDocumentDetailActivity activity) {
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
        DocumentItem item = (DocumentItem) getItem(position);
        ((TextView) view.findViewById(R.id.ItemTitle)).setText(item.getTitle());
        TextView text = (TextView) view.findViewById(R.id.ItemText);
        text.setText(item.getContent());
        text.setVisibility(View.VISIBLE);
        return view;
    }
}
