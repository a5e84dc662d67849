/*
 * Finds the tapped DocumentItem by its list position and opens a dialog with its title and full
 * content, which OK closes without a listener.
 */
package co.telmero;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.telmero.FindShip2.R;
import co.telmero.model.document.DocumentItem;

/** A tap on a document field shows its whole value, which the row may cut short. */
class DocumentDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final ShipDocumentDetailActivity activity;

    DocumentDetailItemClickListener(ShipDocumentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.items directly, the same list DocumentDetailAdapter shows,
        // so both must stay in step.
        DocumentItem item = (DocumentItem) activity.items.get(position);
        new AlertDialog.Builder(activity)
                .setTitle(item.getTitle())
                .setMessage(item.getContent())
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
