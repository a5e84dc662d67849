package co.telmero.activity;

import android.os.Bundle;

import app.base.ItemListActivity;
import app.list.ListItem;

import java.util.List;

/**
 * Lists ship filter settings from sdk; each row's leading tag identifies one filter entry.
 */
public class ShipFilterActivity extends ItemListActivity {

	@Override
	public List loadSections() {
		return this.buildItems(sdk.GetShipSettings());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(ListItem item) {
		// A click toggles the tag in the SDK filter, then reloads so the rows show the new state.
		int tag = ((Integer) item.getLeadingTag()).intValue();
		if (sdk.FilterContains(tag)) {
			sdk.FilterDelete(tag);
		} else {
			sdk.FilterAdd(tag);
		}
		this.reloadItems();
	}

	@Override
	public void onItemCheckedChanged(ListItem item) {
		int tag = ((Integer) item.getLeadingTag()).intValue();
		// When the switch is toggled, the checked state is saved as "1" or "0". Only tag 0
		// reloads the list; tags other than 0 and 1 do nothing.
		String checked = item.isChecked() ? "1" : "0";
		if (tag == 0) {
			sdk.SetParam("SHIP_SHOW", checked);
			this.reloadItems();
		} else if (tag == 1) {
			sdk.SetParam("SHIP_SHOW_STOP", checked);
		}
	}

}
