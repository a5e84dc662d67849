package co.telmero;

import android.view.View;

/** Back button of the document screen: closes it. */
class DocumentBackListener implements View.OnClickListener {
    private final ShipDocumentActivity activity;

    DocumentBackListener(ShipDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
