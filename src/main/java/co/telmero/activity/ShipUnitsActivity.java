/*
 * Lists unit choices from the SDK, saves the clicked one as SHIP_UNIT_SPEED, then reloads so the
 * list shows the new choice.
 */
package co.telmero.activity;

import android.os.Bundle;

import app.base.ItemListActivity;
import app.list.ListItem;

import java.util.List;

public class ShipUnitsActivity extends ItemListActivity {

	@Override
	public List loadSections() {
		return this.buildItems(sdk.GetShipUnits());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(ListItem item) {
		int tag = ((Integer) item.getLeadingTag()).intValue();
		// Only the index within a section is kept, so tag 1002 stores "2".
		int unit = tag % 1000;
		sdk.SetParam("SHIP_UNIT_SPEED", "" + unit);
		this.reloadItems();
	}

}
