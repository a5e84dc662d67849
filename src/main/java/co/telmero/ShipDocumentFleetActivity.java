/*
 * Shows a list of fleet documents handed over through the static fleetData, which must be a List
 * of FleetDocument. Each document becomes a map of "title" and "content" for FleetDocAdapter, and
 * the title is a fixed string. The screen reuses the ship_doc layout, and a null fleetData leaves
 * the list empty.
 */
package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.model.document.FleetDocument;
import co.telmero.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShipDocumentFleetActivity extends Activity {
	private ListView docListView;

	private FleetDocAdapter fleetAdapter;

	/**
	 * Any element that is not a FleetDocument makes the cast in refreshFleets throw a
	 * ClassCastException.
	 */
	public static Object fleetData = null;

	List items;
	private TextView titleView;

	private void setupList() {
		items = new ArrayList();

		this.fleetAdapter = new FleetDocAdapter(this, this);

		this.docListView.setAdapter(this.fleetAdapter);
		this.docListView.setOnItemClickListener(new FleetDocItemClickListener(this));
	}

	private void refreshFleets() {
		if (fleetData == null)
			return;

		// Builds a new list each time rather than clearing the one from setupList.
		this.items = new ArrayList();

		List documents = (List) fleetData;

		for (int i = 0; i < documents.size(); i++) {
			HashMap item = new HashMap();
			FleetDocument document = (FleetDocument) documents.get(i);
			item.put("title", document.getTitle());
			item.put("content", document.getContent());
			this.items.add(item);
		}
		// The title comes from AppContext's resources, not this activity's, and never changes.
		this.titleView.setText(AppContext.instance.getResources().getString(R.string.ship_manager_fleet));

		this.fleetAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ship_doc);

		findViewById(R.id.back).setOnClickListener(new FleetDocBackListener(this));

		this.titleView = (TextView) findViewById(R.id.VName);

		this.docListView = (ListView) findViewById(R.id.docListView);

		this.setupList();
		this.refreshFleets();
	}
}
