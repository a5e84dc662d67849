package co.telmero;

import android.view.View;

/** Back button of the product screen: closes it. */
class ProductBackListener implements View.OnClickListener {
    private final ProductActivity activity;

    ProductBackListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
