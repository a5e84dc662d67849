/*
 * Base screen that shows SDK section lists as rows of a swipe-menu list. onCreate inflates
 * item_list, wires the header views, a SwipeMenuListManager and a pull-to-refresh layout.
 * reloadItems asks the subclass's loadSections for rows and hands them to the manager, and
 * buildItems turns an SdkSectionList into such rows while setting the title. Rows are rebuilt on
 * every resume and configuration change. Refresh and load-more gestures call the overridable
 * onRefresh and onLoadMore after a one-second delay.
 */
package app.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.ListItem;
import app.list.ListItemListener;
import app.list.SwipeMenuListManager;
import app.util.DrawableCache;
import co.telmero.FindShip2.R;
import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkSection;
import co.telmero.sdk.type.SdkSectionList;
import co.telmero.ui.RefreshLoadLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import com.baoyz.swipemenulistview.SwipeMenuCreator;

public abstract class ItemListActivity extends BaseAdActivity implements ListItemListener {
    public TextView titleView;
    public ImageView actionIcon;
    public ImageView secondIcon;
    public TextView actionText;
    public SwipeMenuListManager listManager;
    public RefreshLoadLayout refreshLayout;

    public void setListTitle(String title) {
        titleView.setText(title);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onMenuItemSelected(int index, int menuIndex) {

    }

    @Override
    public void onItemClick(ListItem item) {

    }

    @Override
    public void onItemCheckedChanged(ListItem item) {

    }

    @Override
    public void onSwipeOpened() {
    }

    @Override
    public void onSwipeClosed() {
    }

    /**
     * A null list yields an empty list and leaves the title unchanged.
     */
    public List buildItems(SdkSectionList sectionList) {
        if (sectionList == null) {
            return new ArrayList();
        }
        setListTitle(sectionList.title);

        List itemList = new ArrayList();
        // Each non-empty section adds a segment header and then its rows. An empty section adds
        // neither.
        for (SdkSection section : sectionList.sections) {
            if (section.items.length == 0) {
                continue;
            }
            // The header is added before any row is built, so a section whose items are all
            // skipped still shows its header.
            itemList.add(ListItem.createSegment(section.title));
            for (SdkItem item : section.items) {
                ListItem row;
                // action picks the row kind. 1 gives a value row with content, 2 a title row whose
                // arrow visibility follows item.checked, 3 a switch and 4 a button. Any other
                // action falls back on type.
                if (item.action == 1) {
                    // For actions 1 and 2, type 1 with a non-empty subtitle gives a subtitle row
                    // instead, so subtitle must be non-null here.
                    if ((item.type == 1) && !item.subtitle.isEmpty()) {
                        row = ListItem.createSubtitle(item.title, item.subtitle);
                    } else {
                        row = ListItem.createValueItem(item.title, item.content);
                    }
                    row.setLeadingTag(item.tag);
                } else if (item.action == 2) {
                    if ((item.type == 1) && !item.subtitle.isEmpty()) {
                        row = ListItem.createSubtitle(item.title, item.subtitle);
                    } else {
                        row = ListItem.createValue(item.title);
                    }
                    row.setArrowVisible(item.checked).setLeadingTag(item.tag);
                } else if (item.action == 3) {
                    row = ListItem.createSwitcher(item.title, item.checked).
                            setLeadingTag(item.tag);
                } else if (item.action == 4) {
                    row = ListItem.createButton(item.title).setLeadingTag(item.tag);
                } else {
                    // Type 0 gives a value row and type 1 a full subtitle row with content. Any
                    // other type skips the item entirely, without an icon lookup.
                    if (item.type == 0) {
                        row = ListItem.createValueItem(item.title, item.content);
                    } else if (item.type == 1) {
                        row = ListItem.createSubtitleFull(item.title, item.subtitle, item.content);
                    } else {
                        continue;
                    }
                }
                // icon must be non-null. An empty string means the row gets no image.
                if (!item.icon.isEmpty()) {
                    row.setImage(DrawableCache.loadDrawable(this, item.icon));
                }
                itemList.add(row);
            }
        }
        return itemList;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // super refreshes the ad first, then the rows are rebuilt for the new configuration.
        reloadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_list);

        View backView = findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        actionIcon = (ImageView) findViewById(R.id.action);
        secondIcon = (ImageView) findViewById(R.id.second);
        actionText = (TextView) findViewById(R.id.text_action);

        // The back view simply finishes the activity.
        backView.setOnClickListener(this::onBackClicked);

        SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.itemListView);
        listManager = new SwipeMenuListManager(listView, this, this);

        refreshLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        refreshLayout.setColorSchemeResources(
                R.color.blue, R.color.red, R.color.green, R.color.yellow);
        refreshLayout.setOnRefreshListener(this::scheduleRefresh);
        // isLoadMoreEnabled is read during onCreate, so an override must not depend on fields set
        // after super.onCreate. The base returns false, so load-more stays off unless overridden.
        refreshLayout.setOnLoadListener(!isLoadMoreEnabled() ? null : this::scheduleLoadMore);
        // Pull-to-refresh starts disabled, so a subclass must enable refreshLayout for the gesture
        // to do anything.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume has already registered the activity with MapBridge and resumed or rebuilt
        // the ad before the rows reload.
        reloadItems();
    }

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    private void scheduleRefresh() {
        // The one-second delay runs on refreshLayout's message queue, so onRefresh executes on the
        // UI thread.
        refreshLayout.postDelayed(this::onRefresh, 1000);
    }

    private void scheduleLoadMore() {
        refreshLayout.postDelayed(this::onLoadMore, 1000);
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        listManager.setMenuCreator(creator);
    }

    public ImageView getActionIcon() {
        return actionIcon;
    }

    public void reloadItems() {
        List itemList = loadSections();
        // A null result from loadSections is treated as an empty list, which clears the rows.
        if (itemList == null) {
            itemList = new ArrayList();
        }
        listManager.setItems(itemList);
    }

    /**
     * Reloads unconditionally unless a swipe is in progress, so an open swipe menu is not rebuilt.
     */
    public void reloadUnlessSwiping() {
        if (listManager.isSwiping()) {
            return;
        }
        reloadItems();
    }

    public void showAd() {
        // Pro builds never enable ads. Otherwise only the flag is set, and the banner appears on
        // the next refreshAd, such as on resume or a configuration change.
        if (appState.isProVersion()) {
            return;
        }
        setAdEnabled(true);
    }

    public abstract List loadSections();

    public ListItem getItem(int index) {
        return listManager.getItem(index);
    }

    public ImageView getSecondIcon() {
        return secondIcon;
    }

    public TextView getActionText() {
        return actionText;
    }
}
