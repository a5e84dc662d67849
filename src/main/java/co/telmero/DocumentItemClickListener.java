package co.telmero;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import co.telmero.model.document.DocumentDetail;

/**
 * A tap on a document: the fleet entry opens the manager's fleet, any other document its rows.
 * The screens read what to show from their static fields.
 */
class DocumentItemClickListener implements AdapterView.OnItemClickListener {
    private final ShipDocumentActivity activity;

    DocumentItemClickListener(ShipDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocumentDetail doc = (DocumentDetail) activity.documents.get(position);
        Intent intent;
        if (doc.getFleet() != null) {
            ShipDocumentFleetActivity.fleetData = doc.getFleet();
            intent = new Intent(activity, ShipDocumentFleetActivity.class);
        } else {
            ShipDocumentDetailActivity.documentData = doc;
            intent = new Intent(activity, ShipDocumentDetailActivity.class);
        }
        activity.startActivity(intent);
    }
}
