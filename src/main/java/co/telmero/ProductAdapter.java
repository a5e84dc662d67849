package co.telmero;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import co.telmero.model.Product;

import java.util.List;
import java.util.Map;

/**
 * Product rows (title and description); a tap on a product not yet owned starts its purchase on
 * the main screen, which holds the store connection. Owned products are dimmed.
 */
class ProductAdapter extends SimpleAdapter {
    ProductAdapter(Context context, ProductActivity activity, List<? extends Map<String, ?>> data,
                   int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final Product product = (Product) ((Map) getItem(position)).get("ItemData");
        view.setAlpha(product.isOwned() ? 0.5f : 1f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!product.isOwned() && MainActivity.instance != null) {
                    MainActivity.instance.launchPurchase(product);
                }
            }
        });
        return view;
    }
}
