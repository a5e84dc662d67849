/*
 * Shows one ship's details and documents as list rows built from SDK data. refreshShipData fetches
 * shipInfo and shipDocs together and then reloads the list, so loadSections works on a matching
 * pair. That refresh runs at creation and whenever onMessage sees a ship, document or fleet
 * update. The action icon opens the SDK's ship menu, and a row click either renames a fleet ship
 * or opens a company page.
 */
package co.telmero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.base.ItemListActivity;
import app.list.ItemType;
import app.list.ListItem;
import popup.PopupMenuItem;

import co.telmero.FindShip2.R;
import co.telmero.sdk.SDKMessage;
import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkSectionList;
import co.telmero.sdk.type.SdkShip;

import java.util.ArrayList;
import java.util.List;

public class ShipActivity extends ItemListActivity {

	public SdkShip shipInfo;
	public SdkSectionList shipDocs;

	private void showShipMenu(View view) {
		this.showMenu(view, sdk.GetShipMenu(), this::handleMenuItem);
	}

	private boolean handleMenuItem(int position, PopupMenuItem entry) {
		// Only the entry with id 0 does anything, but every pick returns true.
		if (entry.getId() == 0) this.toggleFleetShip();
		return true;
	}

	public final void toggleFleetShip() {
		this.appState.hideMenu();
		this.appState.toggleFleetShip();
	}

	@Override
	public void onMessage(Message msg) {
		int msgID = msg.what;
		// msg.what holds an SDKMessage ordinal, so these three notifications are matched by their
		// position in that enum, and any other message is ignored.
		if (msgID == SDKMessage.kShipUpdateOKNotification.ordinal() ||
				msgID == SDKMessage.kShipDocOKNotification.ordinal() ||
				msgID == SDKMessage.kFleetUpdateOKNotification.ordinal()) {
			this.refreshShipData();
		}
	}

	@Override
	public List loadSections() {
		SdkShip ship = this.shipInfo;
		List items = new ArrayList();
		items.add(ListItem.createDivider());
		// The rename row appears only for a fleet ship whose display name differs from its name,
		// e.g. displayName "My Tug" with name "TUG 7".
		if (ship.inFleet && !ship.displayName.equals(ship.name)) {
			items.add(ListItem.createValueButton(ship.nameDesc, ship.nameApplyTitle)
					.setTextSize(13));
		}
		items.add(ListItem.createLeftRight(ship.mmsiDesc, ship.imoDesc));
		items.add(ListItem.createLeftRight(ship.lengthDesc, ship.flagDesc));
		items.add(ListItem.createLeftRight(ship.widthDesc, ship.buildDesc));
		items.add(ListItem.createLeftRight(ship.dwtDesc, ship.gtDesc));
		items.add(ListItem.createLeftRight(ship.typeDesc, ship.callsignDesc));
		items.add(ListItem.createDivider());
		items.add(ListItem.createLeftRight(ship.latDesc, ship.lonDesc));
		items.add(ListItem.createLeftRight(ship.courseDesc, ship.trueheadDesc));
		items.add(ListItem.createLeftRight(ship.speedDesc, ship.draughtDesc));
		items.add(ListItem.createLeftRight(ship.destDesc, ship.etaDesc));
		items.add(ListItem.createValue(ship.statusDesc).setTextSize(13));
		items.add(ListItem.createValue(ship.timeDesc).setTextSize(13));

		List docItems = this.buildItems(shipDocs);
		// The divider is added only when there are document rows, so no empty section trails the
		// ship data.
		if (!docItems.isEmpty()) {
			items.add(ListItem.createDivider());
			items.addAll(docItems);
		}
		this.setListTitle(shipInfo.displayName);
		return items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView v = this.getActionIcon();
		v.setImageResource(R.drawable.fleet_add);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this::showShipMenu);
		this.refreshShipData();
		this.showAd();
	}

	@Override
	public void onResume() {
		super.onResume();
		sdk.RefreshCurrShip();
	}

	public void refreshShipData() {
		this.shipInfo = sdk.GetShipInfo();
		this.shipDocs = sdk.GetShipDoc();
		this.reloadItems();
	}

	@Override
	public void onItemClick(ListItem item) {
		// A value-button row with a trailing tag is the rename row. It sends shipInfo.name,
		// encoded with the platform default charset, and skips tag decoding.
		if (item.getTypeOrdinal() == ItemType.ITEM_VALUE_BUTTON.ordinal() &&
				item.getTrailingTag() != null) {
			sdk.RenameFleetShip(shipInfo.mmsi, shipInfo.name.getBytes());
			return;
		}

		// Tags encode section * 1000 + item index.
		int itemID = ((Integer) item.getLeadingTag()).intValue();
		// Example: tag 2 gives section 0, item 2 and opens CompanyActivity, while tag 1003 gives
		// section 1 and is ignored.
		int sectionID = itemID / 1000;
		itemID %= 1000;
		if (sectionID == 0) {
			SdkItem company = shipDocs.sections[sectionID].items[itemID];
			Intent intent = new Intent(this, CompanyActivity.class);
			intent.putExtra("title", company.title);
			intent.putExtra("imo", company.data);
			this.startActivity(intent);
		}
	}

}
