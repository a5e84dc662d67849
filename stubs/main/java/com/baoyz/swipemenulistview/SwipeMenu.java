// Stand-in for SwipeMenuListView (com.baoyz, not served): the menu a row reveals.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    public final List<SwipeMenuItem> items = new ArrayList<>();
    public final int viewType;

    public SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) { items.add(item); }
    public List<SwipeMenuItem> getMenuItems() { return items; }
    public int getViewType() { return viewType; }
}
