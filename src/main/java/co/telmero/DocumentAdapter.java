package co.telmero;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.telmero.model.document.DocumentDetail;

import java.util.List;

/**
 * Rows of ShipDocumentActivity: one per document of activity.documents, which the screen
 * replaces on each refresh; the fleet entry also shows how many ships it holds.
 */
class DocumentAdapter extends ItemsAdapter {
    private final ShipDocumentActivity activity;

    DocumentAdapter(Context context, ShipDocumentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    List items() {
        return activity.documents;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentDetail doc = (DocumentDetail) getItem(position);
        return row(convertView, parent, doc.getTitle(), doc.getFleet() == null ? null : String.valueOf(doc.getFleet().size()));
    }
}
