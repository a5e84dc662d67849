/*
 * Shows the details of DataManager's current ship as text fields, and sets the edit button's icon
 * by whether the ship is in a fleet. A floating menu offers document, camera and share actions,
 * each handled by its own listener class. onCreate binds every view before the first
 * refreshShipInfo because that method writes to all of them. An activity result refreshes again,
 * and refreshShipInfo is public for further calls. Ads load unless the user is ad-free, pause and
 * resume with the activity, and are dropped on resume once ad-free.
 */
package co.telmero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.manager.DataManager;
import co.telmero.model.Ship;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

public class ShipActivity extends Activity {
	private TextView nameView;
	private TextView mmsiView;
	private TextView imoView;
	private TextView lengthView;
	private TextView depthView;
	private TextView widthView;
	private TextView buildView;
	private TextView dwtView;
	private TextView grossTonnageView;
	private TextView typeView;
	private TextView callsignView;
	private TextView flagView;
	private TextView latView;
	private TextView lonView;
	private TextView courseView;
	private TextView trueHeadingView;
	private TextView speedView;
	private TextView draughtView;
	private TextView statusView;
	private TextView destinationView;
	private TextView etaView;
	private TextView timeView;

	FloatingActionMenu actionMenu;

	AdView adView = null;

	public static ShipActivity instance = null;

	/**
	 * Builds a main button at the right centre with a rudder icon. Its three sub-buttons spread
	 * over the arc from 180 to 270 degrees at the configured radius.
	 */
	private void setupActionMenu() {
		int rudder = R.drawable.rudder;
		int size_48 = getResources().getDimensionPixelSize(R.dimen.red_action_button_size);
		int margin_16 = getResources().getDimensionPixelOffset(R.dimen.red_action_button_margin);
		int contentSize_48 = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_size);
		int contentMargin_16 = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_margin);
		int radius_120 = getResources().getDimensionPixelSize(R.dimen.red_action_menu_radius);

		int itemSize_48 = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_size);
		int subContentMargin_16 = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_content_margin);

		ImageView icon = new ImageView(this);
		icon.setImageResource(rudder);
		FloatingActionButton.LayoutParams actionBtnLp = new FloatingActionButton.LayoutParams(size_48, size_48);
		actionBtnLp.setMargins(margin_16, margin_16, margin_16, margin_16);
		icon.setLayoutParams(actionBtnLp);
		FloatingActionButton.LayoutParams contentBtnLp = new FloatingActionButton.LayoutParams(contentSize_48, contentSize_48);
		contentBtnLp.setMargins(contentMargin_16, contentMargin_16, contentMargin_16, contentMargin_16);
		FloatingActionButton actionButton = new FloatingActionButton.Builder(this).setContentView(icon, contentBtnLp).setPosition(FloatingActionButton.POSITION_RIGHT_CENTER).setLayoutParams(actionBtnLp).build();

		SubActionButton.Builder subButtonBuilder = new SubActionButton.Builder(this);
		FrameLayout.LayoutParams itemLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		itemLp.setMargins(subContentMargin_16, subContentMargin_16, subContentMargin_16, subContentMargin_16);
		subButtonBuilder.setLayoutParams(itemLp);
		// This second call replaces the match-parent params from the line above, so each
		// sub-button is an itemSize square. itemLp, with its margins, is still used below as the
		// params for each icon.
		subButtonBuilder.setLayoutParams(new FrameLayout.LayoutParams(itemSize_48, itemSize_48));
		icon = new ImageView(this);
		icon.setImageResource(R.drawable.document);
		// One builder makes all three buttons; each setContentView swaps in the new icon before
		// build.
		SubActionButton documentButton = subButtonBuilder.setContentView(icon, itemLp).build();

		documentButton.setOnClickListener(new ShipDocumentAction(this));

		icon = new ImageView(this);
		icon.setImageResource(R.drawable.camera);
		SubActionButton cameraButton = subButtonBuilder.setContentView(icon, itemLp).build();

		cameraButton.setOnClickListener(new ShipCameraAction(this));

		icon = new ImageView(this);
		icon.setImageResource(R.drawable.share);
		SubActionButton shareButton = subButtonBuilder.setContentView(icon, itemLp).build();

		shareButton.setOnClickListener(new ShipShareAction(this));

		actionMenu = new FloatingActionMenu.Builder(this).enableAnimations().addSubActionView(documentButton).addSubActionView(cameraButton).addSubActionView(shareButton).setRadius(radius_120).setStartAngle(180).setEndAngle(270)
				.attachTo(actionButton).build();
	}

	/**
	 * Does nothing when there is no current ship, and leaves the fields as they were.
	 */
	public void refreshShipInfo() {
		Ship ship = DataManager.getInstance().getCurrentShip();
		if (ship == null)
			return;
		
		// Detail is requested at most once per ship: isDetailRequested blocks repeats. The fields
		// below are filled at once from whatever the ship holds now.
		if (ship.getDetail() == null && !ship.isDetailRequested()) {
			DataManager.getInstance().requestShipDetail(ship.getShipId());
		}

		// Each value is indented by four leading spaces. Through string concatenation, a null
		// value shows as the text "null".
		nameView.setText("    " + ship.getName());
		callsignView.setText("    " + ship.getCallsign());
		typeView.setText("    " + ship.getType());
		flagView.setText("    " + ship.getFlag());
		imoView.setText("    " + ship.getImo());
		mmsiView.setText("    " + ship.getMmsi());
		lengthView.setText("    " + ship.getLength());
		widthView.setText("    " + ship.getWidth());
		depthView.setText("    " + ship.getDepth());
		buildView.setText("    " + ship.getBuild());
		dwtView.setText("    " + ship.getDwt());
		grossTonnageView.setText("    " + ship.getGrossTonnage());
		latView.setText("    " + ship.getLat());
		lonView.setText("    " + ship.getLon());
		courseView.setText("    " + ship.getCourse());
		trueHeadingView.setText("    " + ship.getTrueHeading());
		speedView.setText("    " + ship.getSpeed());
		statusView.setText("    " + ship.getStatus());
		destinationView.setText("    " + ship.getDestination());
		etaView.setText("    " + ship.getEta());
		draughtView.setText("    " + ship.getDraught());
		timeView.setText("    " + ship.getTime());

		// The edit button shows fleet_del for a ship already in a fleet and fleet_add otherwise.
		if (ship.isInFleet(false)) {
			((ImageButton) findViewById(R.id.edit)).setImageResource(R.drawable.fleet_del);
		}
		else {
			((ImageButton) findViewById(R.id.edit)).setImageResource(R.drawable.fleet_add);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes are ignored; any returning screen refreshes the ship data and fleet icon.
		refreshShipInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ship);

		instance = this;

		// Back button
		View button = findViewById(R.id.back);
		button.setOnClickListener(new ShipBackListener(this));

		// edit button
		button = findViewById(R.id.edit);
		button.setOnClickListener(new ShipEditListener(this));

		nameView = (TextView) findViewById(R.id.VName);
		mmsiView = (TextView) findViewById(R.id.VMmsi);
		imoView = (TextView) findViewById(R.id.VImo);
		lengthView = (TextView) findViewById(R.id.VLength);
		depthView = (TextView) findViewById(R.id.VDepth);
		widthView = (TextView) findViewById(R.id.VWidth);
		buildView = (TextView) findViewById(R.id.VBuild);
		dwtView = (TextView) findViewById(R.id.VDwt);
		grossTonnageView = (TextView) findViewById(R.id.VGrosston);
		typeView = (TextView) findViewById(R.id.VType);
		callsignView = (TextView) findViewById(R.id.VCallsign);
		flagView = (TextView) findViewById(R.id.VFlag);
		latView = (TextView) findViewById(R.id.VLat);
		lonView = (TextView) findViewById(R.id.VLon);
		courseView = (TextView) findViewById(R.id.VCourse);
		trueHeadingView = (TextView) findViewById(R.id.VTruehead);
		speedView = (TextView) findViewById(R.id.VSpeed);
		draughtView = (TextView) findViewById(R.id.VDraught);
		statusView = (TextView) findViewById(R.id.VStatus);
		destinationView = (TextView) findViewById(R.id.VDest);
		etaView = (TextView) findViewById(R.id.VEta);
		timeView = (TextView) findViewById(R.id.VTime);

		// Must follow the findViewById block, since refreshShipInfo writes to every one of these
		// fields.
		this.refreshShipInfo();

		// show ads
		if (!AppSettings.getInstance().isAdFree()) {
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// The menu is built last, after content and ads, and is attached through its main button.
		this.setupActionMenu();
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
			// A user who turned ad-free while away loses the ad for good; adView stays null after
			// that.
			if (AppSettings.getInstance().isAdFree()) {
				adView.destroy();
				adView = null;
			} else {
				adView.resume();
			}
		}
	}
}
