package co.telmero;

import android.view.View;

/** Back button of the document detail screen: closes it. */
class DocumentDetailBackListener implements View.OnClickListener {
    private final ShipDocumentDetailActivity activity;

    DocumentDetailBackListener(ShipDocumentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
