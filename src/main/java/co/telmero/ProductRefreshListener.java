package co.telmero;

import android.view.View;

/**
 * Refresh button of the product screen: shows the products known now and asks the store again
 * through the main screen; the answer reloads the list.
 */
class ProductRefreshListener implements View.OnClickListener {
    private final ProductActivity activity;

    ProductRefreshListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadProducts();
        if (MainActivity.instance != null) {
            MainActivity.instance.refreshBilling();
        }
    }
}
