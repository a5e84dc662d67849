/*
 * Shows a list of ship-type filters, each with an icon, a title and an on/off status, plus a last
 * row for stopped ships. The status values come from DataManager, and FiltersViewBinder draws each
 * row. onCreate must find the list view before setupAdapter attaches the adapter. loadTypes must
 * run after setupAdapter because it fills the list that the adapter wraps.
 */
package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import co.telmero.FindShip2.R;
import co.telmero.manager.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FiltersActivity extends Activity {

	private ListView typeListView;

	private SimpleAdapter typeAdapter;
	private List types;

	private void setupAdapter() {
		types = new ArrayList();

		// The adapter keeps this same types list, so loadTypes refills it in place and never
		// replaces it; a new list would not be seen by the adapter.
		typeAdapter = new SimpleAdapter(this, types,
				R.layout.filters_item, new String[] {
						"ItemImage", "ItemTitle", "ItemStatus" }, new int[] {
						R.id.ItemImage, R.id.ItemTitle, R.id.ItemStatus });
		
		typeAdapter.setViewBinder(new FiltersViewBinder(this));

		typeListView.setAdapter(typeAdapter);
	}
	
	private void loadTypes() {
		types.clear();
		
		// ship type titles and icons are consecutive resources; the status is the inverse of the type filter
		for (int i = R.string.TYPE_3, img = R.drawable.ship_3; img <= R.drawable.ship_9; i++, img++) {
			HashMap itemMap = new HashMap();
			itemMap.put("ItemImage", ContextCompat.getDrawable(this, img));
			itemMap.put("ItemTitle", getResources().getString(i));
			// The filter index is the type number: the TYPE_3 string maps to 3 and each later id
			// adds one, so the fifth row (i = TYPE_3 + 4) queries type 7.
			itemMap.put("ItemStatus", !DataManager.getInstance().isTypeFiltered(i - R.string.TYPE_3 + 3));
			types.add(itemMap);
		}

		// The stop row is appended after the loop, so it is always last, and its status is
		// isStopShown as is, with no inversion.
		int i = R.string.TYPE_STOP;
		int img = R.drawable.ship_stop;
		HashMap itemMap = new HashMap();
		itemMap.put("ItemImage", ContextCompat.getDrawable(this, img));
		itemMap.put("ItemTitle", getResources().getString(i));
		itemMap.put("ItemStatus", DataManager.getInstance().isStopShown());
		types.add(itemMap);

		typeAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.filters);

		findViewById(R.id.back).setOnClickListener(new FiltersBackListener(this));

		typeListView = (ListView) findViewById(R.id.typeListView);

		// setup adapter
		setupAdapter();

		loadTypes();
	}

}
