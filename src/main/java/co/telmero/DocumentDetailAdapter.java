/*
 * Fills the detail screen's list: items() gives ItemsAdapter the activity's list, and getView puts
 * one DocumentItem into the shared row.
 */
package co.telmero;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.telmero.model.document.DocumentItem;

import java.util.List;

/** Rows of ShipDocumentDetailActivity: each field of activity.items, its name over its value. */
class DocumentDetailAdapter extends ItemsAdapter {
    private final ShipDocumentDetailActivity activity;

    DocumentDetailAdapter(Context context, ShipDocumentDetailActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    List items() {
        // The activity's field is read on each call, so the adapter keeps no list of its own.
        return activity.items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentItem item = (DocumentItem) getItem(position);
        return row(convertView, parent, item.getTitle(), item.getContent());
    }
}
