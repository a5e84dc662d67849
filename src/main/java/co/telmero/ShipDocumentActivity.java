/*
 * Lists the documents of DataManager's current ship, with the ship's name as the title.
 * refreshDocuments requests the documents at most once when they are missing, shows default items
 * until then, and notifies the adapter. refreshDocuments is public so it can run again. Ads load
 * unless the user is ad-free, pause and resume with the activity, and are dropped on resume once
 * ad-free.
 */
package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.manager.DataManager;
import co.telmero.model.Ship;
import co.telmero.model.document.DocumentList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ShipDocumentActivity extends Activity {
	private ListView docListView;
	private DocumentAdapter documentAdapter;

	/**
	 * refreshDocuments replaces this list rather than refilling it; the adapter gets this
	 * activity, not the list.
	 */
	List documents;

	private AdView adView = null;
	private TextView titleView;

	private View.OnClickListener backListener = new DocumentBackListener(this);

	public static ShipDocumentActivity instance = null;

	private void setupList() {
		documents = new ArrayList();

		documentAdapter = new DocumentAdapter(this, this);
		docListView.setAdapter(documentAdapter);
		docListView.setOnItemClickListener(new DocumentItemClickListener(this));
	}

	public void refreshDocuments() {
		Ship ship = DataManager.getInstance().getCurrentShip();
		if (ship == null) return;

		DocumentList doc = ship.getDocuments();
		// isDocumentsRequested stops a second request while the first is pending.
		if (doc == null && !ship.isDocumentsRequested()) {
			DataManager.getInstance().requestShipDocuments(ship.getShipId(), ship.getShipKey());
		}
		
		// With no documents yet, DocumentList's default items fill the screen so it is never empty
		// while waiting.
		this.documents = (doc == null) ? DocumentList.getDefaultItems() : doc.getItems();

		this.titleView.setText(ship.getName());
		this.documentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ship_doc);

		instance = this;

		findViewById(R.id.back).setOnClickListener(backListener);

		this.titleView = (TextView) findViewById(R.id.VName);

		this.docListView = (ListView) findViewById(R.id.docListView);

		this.setupList();

		this.refreshDocuments();

		// show ads
		if (!AppSettings.getInstance().isAdFree()) {
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onDestroy() {
		instance = null;

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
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

		if (adView != null) {
			if (AppSettings.getInstance().isAdFree()) {
				adView.destroy();
				adView = null;
			} else {
				adView.resume();
			}
		}
	}
}
