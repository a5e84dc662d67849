/*
 * Converts SDK fleet records into list rows using the subtitle layout; fromFleets maps an array
 * element by element, keeping its order.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import co.telmero.sdk.type.SdkFleet;

import java.util.ArrayList;
import java.util.List;

import app.list.ItemType;
import app.list.ListItem;
import app.util.DrawableCache;

public class FleetItem extends ListItem {
	@Override
	public String getLayoutName() {
		return "item_list_item_subtitle";
	}
	
	public static ListItem fromFleet(final SdkFleet fleet) {
		Drawable image = DrawableCache.loadAppDrawable(fleet.icon);
		
		ListItem item = new FleetItem();
		
		// A nonzero mmsi makes a ship row, zero a category row.
		item.setType(fleet.mmsi != 0 ? ItemType.ITEM_FLEET_SHIP : ItemType.ITEM_FLEET_CAT);
		item.setTitle(fleet.title);
		// A non-empty remark becomes a second subtitle line.
		if (fleet.remark.isEmpty())
			item.setSubtitle(fleet.subtitle);
		else
			item.setSubtitle(fleet.subtitle + "\n" + fleet.remark);
		item.setImage(image);
		// The source record is kept as the leading tag for click handling.
		item.setLeadingTag(fleet);
		
		if (fleet.isSelected) {
			item.setBackgroundColor(Color.GRAY);
		}
	
		return item;
	}
	
	public static List fromFleets(final SdkFleet[] fleets) {
		List list = new ArrayList();
		
		for (final SdkFleet fleet : fleets) {
			list.add(fromFleet(fleet));
		}
		
		return list;
	}
}
