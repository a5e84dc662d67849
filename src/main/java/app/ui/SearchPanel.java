/*
 * Runs the search UI: a collapsed search box and an expanded panel with an input field and a
 * result list. Every text change is sent to SDK Search. showSearch rebuilds the list from
 * GetSearchResult, sizes it and expands the panel. hideSearch collapses the panel and closes the
 * keyboard. Tapping a result either selects a ship or moves the map camera, depending on its type.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.type.SdkItem;

import java.util.ArrayList;
import java.util.List;

import app.list.ListItem;
import app.list.ListItemListener;
import app.list.SwipeMenuListManager;
import app.map.MapBridge;
import app.util.DeviceInfo;
import app.util.DrawableCache;

public class SearchPanel implements ListItemListener {
	public final Activity activity;
	public final SDKInterface sdk = SDKInterface.GetInstance();
	public final MapBridge appState = MapBridge.getInstance();

	public final View searchLayout;
	public final TextView searchBox;
	public final View searchLayout2;
	public final SwipeMenuListManager resultList;
	/**
	 * Reused row list, cleared and refilled by showSearch and search.
	 */
	public final List results;
	public final Drawable clearIcon;
	public final EditText searchEdit;
	
	public SearchPanel(final Activity activity) {
		this.activity = activity;
		
		searchLayout = activity.findViewById(R.id.searchLayout);
		searchBox = (TextView)activity.findViewById(R.id.searchBox);
		searchLayout.setOnClickListener(view -> onSearchBoxClick(view));
		
		searchLayout2 = activity.findViewById(R.id.searchLayout2);
		
		resultList = new SwipeMenuListManager((ListView) searchLayout2.findViewById(R.id.searchResult), this, activity);
		
		results = new ArrayList();
		
		clearIcon = DrawableCache.loadDrawable(activity, "search_clear");
		searchEdit = (EditText)activity.findViewById(R.id.searchEdit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// empty
			}
			@Override
			public void afterTextChanged(Editable s) {
				final String key = s.toString();
				search(key);
				
				// The clear icon appears only while there is text, matching the right-edge tap
				// zone handled in onEditTouch.
				if (key.length() > 0) {
					searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
				} else {
					searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		});
		searchEdit.setOnTouchListener((view, event) -> onEditTouch(view, event));
	}
	
	public View getSearchLayout() {
		return searchLayout;
	}
	
	private void onSearchBoxClick(final View view) {
		appState.setSearchPanelVisible(true);
	}
	
	private boolean onEditTouch(final View view, final MotionEvent event) {
		final int x = (int)event.getX();
		final int editSize = view.getWidth();
		// A touch within 80 px of the right edge counts as tapping the clear icon; setText also
		// fires afterTextChanged, so search runs with the empty key too. Returning false lets the
		// EditText still handle the touch.
		if (x > (editSize - 80)) {
			searchEdit.setText("");
			sdk.Search("".getBytes());
		} else {
			showSearch();
		}
		return false;
	}
	
	public void setSearchVisible(final boolean visible) {
		if (visible) {
			showSearch();
		} else {
			hideSearch();
		}
	}
	
	public final void showSearch() {
		results.clear();
		
		for (final SdkItem item : sdk.GetSearchResult().items) {
			// The icon name is rewritten in place, so "CN" becomes "flag_cn" before the drawable
			// is looked up.
			item.icon = "flag_" + item.icon.toLowerCase();
			final Drawable icon = DrawableCache.loadDrawable(activity, item.icon);
			final ListItem resultItem = ListItem.createSubtitle(item.title, item.subtitle).setImage(icon).setLeadingTag(item);
			results.add(resultItem);
		}
		
		resultList.setItems(results);
		
		// 修改高度
		int listHeight = resultList.getTotalHeight();
		// The height in dp is capped at screen height minus 60, then at 320, and converted back to
		// pixels. A 500 dp list on a 700 dp screen gives min(500, 640) = 500, then 320.
		listHeight = Math.min(DeviceInfo.pxToDp(listHeight), (int)DeviceInfo.getScreenSizeDp().height - 60);
		listHeight = Math.min(320, listHeight);
		
		listHeight = DeviceInfo.dpToPx(listHeight);

		resultList.setHeight(listHeight);
		
		// toggleSoftInput flips the keyboard state, so it runs only on the transition to expanded;
		// refreshing the results while the panel is open leaves the keyboard alone.
		if (searchLayout2.getVisibility() != View.VISIBLE) {
			searchLayout.setVisibility(View.INVISIBLE);
			searchLayout2.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			
			InputMethodManager im = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im != null) {
				im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	public final void hideSearch() {
		// Already collapsed: visibility and keyboard are left untouched.
		if (searchLayout2.getVisibility() == View.GONE)
			return;
	
		searchLayout.setVisibility(View.VISIBLE);
		searchLayout2.setVisibility(View.GONE);
		
		InputMethodManager im = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}
	
	public final void search(final String key) {
		// When Search returns true, the current rows stay until showSearch repopulates them.
		// Otherwise the list is emptied and collapsed to zero height.
		final boolean running = sdk.Search(key.getBytes());
		if (running)
			return;
	
		results.clear();
		resultList.setItems(results);
		resultList.setHeight(0);
	}
	
	@Override
	public void onItemClick(final ListItem item) {
		hideSearch();

		final SdkItem result = (SdkItem)item.getLeadingTag();
		
		// Type 0 carries an MMSI in data. Type 1 carries "lon,lat", so "121.5,31.2" moves the
		// camera there at zoom 9. Other types only close the panel.
		if (result.type == 0) {	// 船舶
			final int mmsi = Integer.parseInt(result.data);
			sdk.SetCurrShip(mmsi, true);
		} else if (result.type == 1) { // POS
			final String[] lonLat = result.data.split(",");
			final float lon = Float.parseFloat(lonLat[0]);
			final float lat = Float.parseFloat(lonLat[1]);
			final float zoom = 9.0f;
			appState.moveCamera(lon, lat, zoom);
		}
	}
	
	@Override
	public void onItemCheckedChanged(final ListItem item) {
	}
	
	@Override
	public void onMenuItemSelected(final int position, final int menuIndex) {
	}
	
	@Override
	public void onSwipeOpened() {
	}
	
	@Override
	public void onSwipeClosed() {
	}
	
	public void updateHint() {
		searchBox.setText(SDKInterface.GetString("TIP_SEARCH"));
		searchEdit.setHint(SDKInterface.GetString("TIP_SEARCH"));
	}
}
