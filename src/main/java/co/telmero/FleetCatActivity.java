/*
 * Lists all fleets, or the entries of one named fleet, and also works as a picker when a ship
 * (mmsi) is being added to or moved into a fleet. The intent extras mmsi, from, fleetName and
 * destroy set the mode in onCreate and again in onNewIntent, and refreshView then applies it to
 * the title, the done and add buttons and the swipe menu. Swipe, item-click and button events go
 * to listener classes that are given this activity. The static instance points to the live screen.
 */
package co.telmero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.manager.DataManager;
import co.telmero.model.FleetEntry;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FleetCatActivity extends Activity {
	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only when destroyOnClose is true.
	 */
	public static FleetCatActivity instance = null;

	private TextView titleView;
	private AdView adView = null;

	private SwipeMenuListView fleetListView;

	int mmsi = 0;
	String fromAction;
	private String fleetName;
	boolean destroyOnClose = true;
	/**
	 * While this is true, refreshList skips notifying the adapter.
	 */
	boolean swipeMenuOpen = false;

	FleetAdapter fleetAdapter;

	SwipeMenuCreator menuCreator = new MenuCreator(this);

	SwipeMenuListView.OnMenuStateChangeListener menuStateListener = new MenuStateListener(this);
	SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);

	/**
	 * A null or empty fleetName returns the top-level fleets; otherwise it returns the named
	 * fleet's children, or a new empty list when no fleet has that name.
	 */
	final List getFleetList() {
		if (fleetName == null || fleetName.isEmpty()) {
			return DataManager.getInstance().getFleets();
		}
		else {
			FleetEntry item = DataManager.getInstance().getFleet(fleetName);
			
			return item == null ? new ArrayList() : item.getChildren(); 
		}
	}

	private void showOperationTip() {
		// The tip appears only while the "userSwapped" preference is still false and the list has
		// at least one row.
		if (!getSharedPreferences("fs_map_info", android.content.Context.MODE_PRIVATE).getBoolean("userSwapped", false) && 
				fleetAdapter.getCount() > 0) {
			Toast.makeText(this, getString(R.string.fleet_op_tip), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * A nonzero mmsi means choosing a target fleet for that ship. In that mode the swipe menu is
	 * removed and done is shown. fromAction must be set whenever mmsi is nonzero.
	 */
	final void refreshView() {
		if (this.mmsi != 0) {
			if (fromAction.equals("ship_addto")) {
				titleView.setText(R.string.fleet_ship_addto);
			} else if (fromAction.equals("ship_moveto")) {
				titleView.setText(R.string.fleet_ship_moveto);
			}
			findViewById(R.id.done).setVisibility(View.VISIBLE);
			this.fleetListView.setMenuCreator(null);
		} else {
			titleView.setText(R.string.fleet_title);
			findViewById(R.id.done).setVisibility(View.INVISIBLE);
			this.fleetListView.setMenuCreator(menuCreator);
			// Only the normal branch re-attaches the adapter; picker mode keeps the adapter that
			// is already set.
			this.fleetListView.setAdapter(this.fleetAdapter);
			
			// show fleet operation tip
			showOperationTip();
		}

		// This runs after the mode title is set, so inside a named fleet the fleet name replaces
		// the title even in picker mode, and adding fleets is hidden.
		if (fleetName != null && !fleetName.isEmpty()) {
			titleView.setText(fleetName);
			findViewById(R.id.addFleet).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.addFleet).setVisibility(View.VISIBLE);
		}
		
		this.fleetAdapter.notifyDataSetChanged();
	}

	final int countVisibleFleets() {
		int count = 0;
		List list = this.getFleetList();
		for (FleetEntry item : (List<FleetEntry>)list) {
			if (!item.isShip()) {
				count++;
			}
		}
		// In normal mode every entry counts; in picker mode only non-ship entries count. For
		// example, 3 fleets and 2 ships give 5 when mmsi is 0 and 3 otherwise.
		return mmsi == 0 ? list.size() : count;
	}

	/**
	 * Notifies the adapter only while swipeMenuOpen is false.
	 */
	public void refreshList() {
		if (!swipeMenuOpen) {
			this.fleetAdapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new FleetItemClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; any returning screen just triggers a redraw.
		this.fleetAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		this.handleBack();
	}

	/**
	 * Back closes the screen unless it is in move-to mode with done visible. In that case it
	 * leaves move mode and shows the ship's current fleet. Clearing mmsi and fromAction makes
	 * refreshView take the normal branch.
	 */
	protected void handleBack() {
		if (fromAction == null || !fromAction.equals("ship_moveto")
				|| (findViewById(R.id.done).getVisibility() != View.VISIBLE)) {
			finish();
		} else {
			FleetEntry item = DataManager.getInstance().getShipEntry(mmsi);
			// If the ship is not found or has no parent, fleetName keeps its current value.
			if (item != null && item.getParent() != null) {
				this.fleetName = item.getParent().getName();
			}
			this.mmsi = 0;
			this.fromAction = null;

			this.refreshView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fleet_cat);

		instance = this;

		this.titleView = (TextView) findViewById(R.id.VName);

		findViewById(R.id.back).setOnClickListener(new FleetBackListener(this));
		findViewById(R.id.addFleet).setOnClickListener(new FleetAddListener(this));
		findViewById(R.id.done).setOnClickListener(new FleetDoneListener(this));

		this.fleetListView = (SwipeMenuListView) findViewById(R.id.fleetListView);

		this.fleetAdapter = new FleetAdapter(this);
		this.fleetListView.setAdapter(this.fleetAdapter);
		this.fleetListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		this.fleetListView.setOnMenuItemClickListener(this.menuItemClickListener);
		this.fleetListView.setOnMenuStateChangeListener(this.menuStateListener);
		this.fleetListView.setOnItemClickListener(this.itemClickListener);

		final Intent intent = this.getIntent();
		// A missing mmsi gives 0, which selects normal mode; a missing destroy gives true.
		this.mmsi = intent.getIntExtra("mmsi", 0);
		this.fromAction = intent.getStringExtra("from");
		this.fleetName = intent.getStringExtra("fleetName");
		this.destroyOnClose = intent.getBooleanExtra("destroy", true);

		this.refreshView();

		// show ads
		if (!AppSettings.getInstance().isAdFree()) {
			this.adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onDestroy() {
		// With destroy set to false in the intent, instance stays set after this screen is
		// destroyed.
		if (destroyOnClose) {
			instance = null;
		}

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		this.mmsi = intent.getIntExtra("mmsi", 0);
		this.fromAction = intent.getStringExtra("from");
		this.fleetName = intent.getStringExtra("fleetName");
		this.destroyOnClose = intent.getBooleanExtra("destroy", true);

		this.refreshView();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		instance = this;

		if (adView != null) {
			// If the user became ad-free while away, the ad is torn down for good; adView stays
			// null after that.
			if (AppSettings.getInstance().isAdFree()) {
				adView.destroy();
				adView = null;
			} else {
				adView.resume();
			}
		}
	}
}
