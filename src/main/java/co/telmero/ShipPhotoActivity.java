/*
 * Shows the current ship's photos in a grid and opens a full-size viewer when a photo is tapped.
 * refreshPhotos reads the photo URLs from the ship and requests them at most once if there are
 * none. When there are URLs it makes new thumbnail and big-photo lists, then starts
 * PhotoLoadRunnable on a new thread. onCreate creates PhotoHandler before calling refreshPhotos. A
 * tap sends the position and the big URLs to ShipPhotoBigActivity.
 */
package co.telmero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.manager.DataManager;
import co.telmero.model.Ship;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ShipPhotoActivity extends Activity implements AdapterView.OnItemClickListener {
	GridView photoGrid;
	List photoUrls = null;
	List bigPhotoUrls = null;
	List thumbnailUrls = null;

	Handler handler;

	private AdView adView = null;
	private TextView titleView;

	public static ShipPhotoActivity instance = null;

	/**
	 * Turns every "small" in each URL into "big", so "…/small/1.jpg" becomes "…/big/1.jpg".
	 * bigPhotoUrls must not be null here.
	 */
	private String[] getBigPhotoUrls() {
		int size = this.bigPhotoUrls.size();
		String[] bigUrls = new String[size];

		for (int i = 0; i < size; i++) {
			bigUrls[i] = ((String) this.bigPhotoUrls.get(i))
					.replaceAll("small", "big");
		}

		return bigUrls;
	}

	private void loadPhotos() {
		Thread thread = new Thread(new PhotoLoadRunnable(this));

		thread.start();
	}

	public void refreshPhotos() {
		Ship ship = DataManager.getInstance().getCurrentShip();

		if (ship == null)
			return;

		this.photoUrls = ship.getPhotos();
		// getPhotos is used without a null check; only an empty list with no request yet triggers
		// a fetch.
		if (this.photoUrls.isEmpty() && !ship.isPhotosRequested()) {
			DataManager.getInstance().requestShipPhotos(ship.getShipId(), ship.getShipKey());
		}

		this.titleView.setText(ship.getName());

		// begin loading
		if (!this.photoUrls.isEmpty()) {
			this.thumbnailUrls = new ArrayList();
			this.bigPhotoUrls = new ArrayList();
		}

		this.loadPhotos();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ship_photo);

		instance = this;

		this.photoGrid = (GridView) findViewById(R.id.gridView1);
		this.photoGrid.setAdapter(new PhotoAdapter(this));
		this.photoGrid.setOnItemClickListener(this);

		findViewById(R.id.back).setOnClickListener(new PhotoBackListener(this));

		this.titleView = (TextView) findViewById(R.id.VName);

		// The handler must exist before refreshPhotos starts the loading thread.
		this.handler = new PhotoHandler(this);

		this.refreshPhotos();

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

		// Runs after super.onDestroy, emptying the thumbnails so a late tap finds nothing to open.
		if (this.thumbnailUrls != null) {
			this.thumbnailUrls.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are ignored until at least one thumbnail has loaded.
		if (this.thumbnailUrls == null || this.thumbnailUrls.isEmpty())
			return;

		Intent intent = new Intent();

		intent.putExtra("position", position);
		intent.putExtra("images", this.getBigPhotoUrls());

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.getApplication(), ShipPhotoBigActivity.class);

		this.startActivity(intent);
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
