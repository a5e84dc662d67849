package co.telmero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.model.document.DocumentDetail;

/**
 * Rows of ShipDocumentActivity: one per document of activity.documents, which the screen
 * replaces on each refresh; the fleet entry also shows how many ships it holds.
 */
class DocumentAdapter extends BaseAdapter {
    private final Context context;
    private final ShipDocumentActivity activity;

    DocumentAdapter(Context context, ShipDocumentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.documents == null ? 0 : activity.documents.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.documents.get(position);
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
        DocumentDetail doc = (DocumentDetail) getItem(position);
        ((TextView) view.findViewById(R.id.ItemTitle)).setText(doc.getTitle());
        TextView text = (TextView) view.findViewById(R.id.ItemText);
        if (doc.getFleet() != null) {
            text.setText(String.valueOf(doc.getFleet().size()));
            text.setVisibility(View.VISIBLE);
        } else {
            text.setText("");
            text.setVisibility(View.GONE);
        }
        return view;
    }
}
