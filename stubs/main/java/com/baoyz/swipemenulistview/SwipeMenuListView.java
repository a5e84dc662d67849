// Stand-in for SwipeMenuListView (com.baoyz, not served): a ListView whose rows are wrapped so that
// a left swipe on a row reveals, at its right end, the menu the creator builds for the row's view
// type. Menu open and close and a menu button's click are reported; plain taps stay item clicks.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps each adapter row in a horizontal layout. A swipe past 40 px rebuilds the list so that the
 * open row gets a button bar from the creator. Any change in the wrapped adapter closes the open
 * menu.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);
        void onMenuClose(int position);
    }

    public static final int DIRECTION_LEFT = 1;

    public SwipeMenuCreator menuCreator;
    public OnMenuItemClickListener menuItemClickListener;
    public OnMenuStateChangeListener menuStateChangeListener;
    public int swipeDirection = DIRECTION_LEFT;
    public int openPosition = -1;
    public ListAdapter inner;
    float downX, downY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) { menuCreator = creator; }
    public void setSwipeDirection(int direction) { swipeDirection = direction; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener l) { menuItemClickListener = l; }
    public void setOnMenuStateChangeListener(OnMenuStateChangeListener l) { menuStateChangeListener = l; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        super.setAdapter(new RowAdapter());
    }

    /** A horizontal swipe over 40 px toward the menu side opens that row's menu; back closes it. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = (e.getX() - downX) * (swipeDirection == DIRECTION_LEFT ? 1 : -1);
            // The stub decides only when the finger lifts, unlike the library, which drags the row
            // with the finger.
            if (Math.abs(dx) > 40 && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                int position = pointToPosition((int) downX, (int) downY);
                if (dx < 0 && position != INVALID_POSITION) smoothOpenMenu(position);
                else smoothCloseMenu();
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * The menu opens at once with no slide, unlike the library, which scrolls the row aside to
     * show it.
     */
    public void smoothOpenMenu(int position) {
        if (menuCreator == null || openPosition == position) return;
        smoothCloseMenu();
        openPosition = position;
        refresh();
        if (menuStateChangeListener != null) menuStateChangeListener.onMenuOpen(position);
    }

    public void smoothCloseMenu() {
        if (openPosition < 0) return;
        int position = openPosition;
        openPosition = -1;
        refresh();
        if (menuStateChangeListener != null) menuStateChangeListener.onMenuClose(position);
    }

    void refresh() {
        ((RowAdapter) getAdapter()).notifyChanged();
    }

    /** The open row's menu, as laid out beside the row; null while no menu is open. */
    public LinearLayout getOpenMenuView() {
        View row = getChildAt(openPosition - getFirstVisiblePosition());
        return row == null ? null : (LinearLayout) ((ViewGroup) row).getChildAt(1);
    }

    class RowAdapter extends android.widget.BaseAdapter {
        final DataSetObserver forward = new DataSetObserver() {
            @Override public void onChanged() { smoothCloseMenu(); notifyDataSetChanged(); }
            @Override public void onInvalidated() { notifyDataSetInvalidated(); }
        };

        RowAdapter() {
            inner.registerDataSetObserver(forward);
        }

        void notifyChanged() { notifyDataSetChanged(); }

        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int i) { return inner.getItem(i); }
        @Override public long getItemId(int i) { return inner.getItemId(i); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public int getItemViewType(int i) { return inner.getItemViewType(i); }

        @Override
        public View getView(int position, View convert, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convert;
            View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // The menu sits beside the row's content, which shrinks to make room, rather than
            // behind a row that slides away.
            if (position == openPosition) row.addView(buildMenu(position), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return row;
        }

        LinearLayout buildMenu(int position) {
            SwipeMenu menu = new SwipeMenu(inner.getItemViewType(position));
            menuCreator.create(menu);
            LinearLayout bar = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                int index = i;
                button.setOnClickListener(v -> onMenuButton(position, menu, index));
                bar.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            return bar;
        }
    }

    /** The listener's false closes the menu, as the library does. */
    void onMenuButton(int position, SwipeMenu menu, int index) {
        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
            smoothCloseMenu();
        }
    }
}
