// Stand-in for SwipeMenuListView (com.baoyz, not served): one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Only stores a button's look; this stub's list reads the fields when it builds a menu.
 */
public class SwipeMenuItem {
    public final Context context;
    public Drawable background;
    public int width;
    public String title;
    public int titleSize = 15;
    public int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable v) { background = v; }
    public void setWidth(int v) { width = v; }
    public void setTitle(String v) { title = v; }
    public void setTitleSize(int v) { titleSize = v; }
    public void setTitleColor(int v) { titleColor = v; }
}
