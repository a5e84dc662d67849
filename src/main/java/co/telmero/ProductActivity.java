/*
 * Lists the products from AppSettings, showing each one's title and description. Each row map also
 * holds the Product itself under "ItemData" for ProductAdapter. The back and refresh buttons use
 * listener classes, and loadProducts is public so it can rebuild the list again. On resume, if the
 * store is not connected, message 1001 is sent to MainActivity's static handler.
 */
package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductActivity extends Activity {
	private ListView productListView;
	private SimpleAdapter productAdapter;

	private List products;

	public static ProductActivity instance = null;

	private void setupAdapter() {
		products = new ArrayList();
		// "ItemData" is not in the from/to mapping, so it is never bound to a view and only
		// travels with the row map.
		productAdapter = new ProductAdapter(this, this, products, R.layout.product_item, new String[] { "ItemTitle",
				"ItemText" }, new int[] { R.id.ItemTitle, R.id.ItemText });
		productListView.setAdapter(productAdapter);
	}

	public void loadProducts() {
		// Refills the list the adapter holds; replacing it would leave the adapter showing the old
		// list.
		products.clear();

		for (Product p : AppSettings.getInstance().getProducts()) {
			HashMap itemMap = new HashMap();
			itemMap.put("ItemTitle", p.getTitle());
			itemMap.put("ItemText", p.getDescription());
			itemMap.put("ItemData", p);
			products.add(itemMap);
		}
		productAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product);
		instance = this;

		// Back button
		View button = findViewById(R.id.back);
		button.setOnClickListener(new ProductBackListener(this));

		// Refresh button
		button = findViewById(R.id.refresh);
		button.setOnClickListener(new ProductRefreshListener(this));

		// product list view
		productListView = (ListView) findViewById(R.id.productListView);

		setupAdapter();

		// Load products
		loadProducts();
	}

	@Override
	public void onDestroy() {
		instance = null;

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!AppSettings.getInstance().isStoreConnected()) {
			// This runs on every resume, so it repeats each time the screen returns while the
			// store stays disconnected.
			MainActivity.handler.obtainMessage(1001).sendToTarget();
		}
	}
}
