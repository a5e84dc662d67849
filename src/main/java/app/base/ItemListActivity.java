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
    public SwipeMenuListManager adapter;
    public RefreshLoadLayout refreshLayout;

    public void setTitle2(String title) {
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
    public void onItemLongClick(ListItem item) {

    }

    @Override
    public void onSwipeOpened() {
    }

    @Override
    public void onSwipeClosed() {
    }

    /**
     * A null list yields an empty list and leaves the title unchanged. The subtitle, content and
     * icon fields must be non-null, because isEmpty is called on them.
     */
    public List buildItems(SdkSectionList sectionList) {
        if (sectionList == null) {
            return new ArrayList();
        }
        setTitle2(sectionList.title);

        List itemList = new ArrayList();
        for (SdkSection section : sectionList.sections) {
            // Empty sections are skipped entirely, so no header appears without rows.
            if (section.items.length == 0) {
                continue;
            }
            itemList.add(ListItem.createSegment(section.title));
            for (SdkItem item : section.items) {
                ListItem l;
                if (item.action == 1) {
                    // A subtitle row is used only for type 1 with a non-empty subtitle. Otherwise
                    // the item falls back to a plain value row.
                    if ((item.type == 1) && !item.subtitle.isEmpty()) {
                        l = ListItem.createSubtitle(item.title, item.subtitle);
                    } else {
                        l = ListItem.createValueItem(item.title, item.content);
                    }
                    l.setLeadingTag(item.tag);
                } else if (item.action == 2) {
                    if ((item.type == 1) && !item.subtitle.isEmpty()) {
                        l = ListItem.createSubtitle(item.title, item.subtitle);
                    } else {
                        l = ListItem.createValue(item.title);
                    }
                    // For action 2, the checked flag controls arrow visibility rather than a
                    // switch.
                    l.setArrowVisible(item.checked).setLeadingTag(item.tag);
                } else if (item.action == 3) {
                    l = ListItem.createSwitcher(item.title, item.checked).
                            setLeadingTag(item.tag);
                } else if (item.action == 4) {
                    l = ListItem.createButton(item.title).setLeadingTag(item.tag);
                } else {
                    if (item.type == 0) {
                        l = ListItem.createValueItem(item.title, item.content);
                    } else if (item.type == 1) {
                        l = ListItem.createSubtitleFull(item.title, item.subtitle, item.content);
                    } else {
                        // Items of unknown type under an unhandled action are dropped without a
                        // placeholder.
                        continue;
                    }
                }
                // An empty icon name means no image.
                if (!item.icon.isEmpty()) {
                    l.setImage(DrawableCache.loadDrawable(this, item.icon));
                }
                itemList.add(l);
            }
        }
        return itemList;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reloadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, or the casts and listener calls fail.
        setContentView(R.layout.item_list);

        View backView = findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        actionIcon = (ImageView) findViewById(R.id.action);
        secondIcon = (ImageView) findViewById(R.id.second);
        actionText = (TextView) findViewById(R.id.text_action);

        backView.setOnClickListener(this::onBackClicked);

        SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.itemListView);
        adapter = new SwipeMenuListManager(listView, this, this);

        refreshLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        refreshLayout.setColorSchemeResources(
                R.color.blue, R.color.red, R.color.green, R.color.yellow);
        refreshLayout.setOnRefreshListener(this::scheduleRefresh);
        // isAdHidden is read during onCreate, so an override must not depend on fields set after
        // super.onCreate. The base returns false, so load-more stays off unless it is overridden.
        refreshLayout.setOnLoadListener(!isAdHidden() ? null : this::scheduleLoadMore);
        // Pull-to-refresh starts disabled until a subclass enables it.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadItems();
    }

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    /**
     * onRefresh runs 1000 ms after the pull, posted on the layout's handler.
     */
    private void scheduleRefresh() {
        refreshLayout.postDelayed(this::onRefresh, 1000);
    }

    private void scheduleLoadMore() {
        refreshLayout.postDelayed(this::onLoadMore, 1000);
    }

    public boolean isAdHidden() {
        return false;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        adapter.setMenuCreator(creator);
    }

    public ImageView getActionIcon() {
        return actionIcon;
    }

    /**
     * Runs on every resume and configuration change. A null result from loadSections clears the
     * list.
     */
    public void reloadItems() {
        List itemList = loadSections();
        if (itemList == null) {
            itemList = new ArrayList();
        }
        adapter.setItems(itemList);
    }

    /**
     * Reloads unconditionally unless a swipe is in progress, so an open swipe menu is not rebuilt.
     * The current item count is not checked.
     */
    public void reloadIfEmpty() {
        if (adapter.isSwiping()) {
            return;
        }
        reloadItems();
    }

    /**
     * This only sets the flag. The banner appears on the next refreshAd, from onResume when no
     * controller exists or after a configuration change.
     */
    public void showAd() {
        if (appState.isProVersion()) {
            return;
        }
        setAdEnabled(true);
    }

    public abstract List loadSections();

    public ListItem getItem(int index) {
        return adapter.getItem2(index);
    }

    public ImageView getSecondIcon() {
        return secondIcon;
    }

    public TextView getActionText() {
        return actionText;
    }
}
