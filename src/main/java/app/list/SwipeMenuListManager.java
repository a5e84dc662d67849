/*
 * Drives a ListView of ListItem rows. It owns the adapter, keeps the current item list and
 * forwards row clicks to a ListItemListener. Once setMenuCreator is called on a SwipeMenuListView,
 * it also forwards swipe-menu open, close and menu picks. Callers hand in rows with setItems,
 * which also refreshes the adapter. Each row's layout and view holder come from its ListItem, and
 * view types follow the item type, so recycled rows keep a matching layout. getTotalHeight and
 * setHeight let a caller size the list to fit all its rows.
 */
package app.list;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

import app.util.DrawableCache;

public class SwipeMenuListManager
{
    public final ListItemListener listener;
    public final Context context;
    public final ListView listView;
    /**
     * True while a swipe menu is open. Only the menu state listener sets it, so it stays false
     * until setMenuCreator has wired that listener.
     */
    public boolean swiping = false;
    /**
     * Raw list of ListItem rows shared with the adapter; it is null until setItems is called.
     */
    public List items;
    public final SwipeMenuListView.OnMenuStateChangeListener menuStateListener = new SwipeMenuListView.OnMenuStateChangeListener()
    {
        @Override
        public void onMenuOpen(int i)
        {
            swiping = true;
            if (listener != null)
            {
                listener.onSwipeOpened();
            }
        }

        @Override
        public void onMenuClose(int i)
        {
            swiping = false;
            if (listener != null)
            {
                listener.onSwipeClosed();
            }
        }
    };

    public final SwipeMenuListView.OnMenuItemClickListener menuItemListener = new SwipeMenuListView.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
        {
            if (listener != null)
            {
                listener.onMenuItemSelected(position, index);
            }
            return false;
        }
    };

    public final BaseAdapter adapter = new ListItemAdapter();

    public SwipeMenuListManager(ListView list, final ListItemListener listener,
                                Context context)
    {
        this.listView = list;
        listView.setAdapter(adapter);
        this.listener = listener;
        this.context = context;
        listView.setOnItemClickListener((parent, view, position, id) ->
                onItemClick(listener, parent, view, position, id));
    }

    private void onItemClick(ListItemListener listener, AdapterView parent, View view, int position, long id) {
        // Ignores positions outside the list, then forwards only rows whose type is non-null, so
        // typeless rows are not clickable.
        if (position < 0 || position >= items.size())
            return;

        ListItem item = (ListItem) items.get(position);
        if (listener != null && item.getType() != null) {
            listener.onItemClick(item);
        }
    }

    public void setMenuCreator(SwipeMenuCreator creator)
    {
        // Swipe menus need a SwipeMenuListView; any other ListView is rejected with an
        // AssertionError.
        if (!(listView instanceof SwipeMenuListView))
        {
            throw new AssertionError();
        }

        SwipeMenuListView lv = (SwipeMenuListView) listView;
        lv.setMenuCreator(creator);
        // Menus open by swiping left. Both listeners are attached here, so swipe callbacks start
        // only after this call.
        lv.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        lv.setOnMenuItemClickListener(menuItemListener);
        lv.setOnMenuStateChangeListener(menuStateListener);
    }

    public ListItem getItem(int i)
    {
        return (ListItem) items.get(i);
    }

    public int getTotalHeight()
    {
        // Returns 0 when there is no list view or the item list is null or empty.
        if (listView == null || items == null || items.isEmpty())
        {
            return 0;
        }

        int totalHeight = 0;
        View rowView = null;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Passes the previous row view back as the recycled view while the rows are of one
            // type, so a row view is created for measuring only where the type changes.
            View recycled = i > 0 && adapter.getItemViewType(i) == adapter.getItemViewType(i - 1) ? rowView : null;
            rowView = adapter.getView(i, recycled, listView);

            // Layout params are set only on the first view.
            if (i == 0)
            {
                rowView.setLayoutParams(new ViewGroup.LayoutParams(
                        widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            rowView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            // Each row is measured with unbounded height, so the sum is the height every row asks
            // for.
            totalHeight += rowView.getMeasuredHeight();
        }
        // One divider height is added per row: three 48px rows with a 1px divider give 144 + 3 =
        // 147.
        return totalHeight + adapter.getCount() * listView.getDividerHeight();
    }

    public boolean isSwiping()
    {
        return swiping;
    }

    public void setItems(List list)
    {
        // The list is kept by reference, not copied, so later changes to it show up after the next
        // notify.
        this.items = list;
        adapter.notifyDataSetChanged();
    }

    public void setHeight(int height)
    {
        if (listView == null)
        {
            return;
        }

        // Reuses the list view's current layout params and changes only the height, so width and
        // other params keep their values.
        ViewGroup.LayoutParams param = listView.getLayoutParams();
        param.height = height;
        listView.setLayoutParams(param);
    }

    public class ListItemAdapter extends BaseAdapter
    {
        public ListItemAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public ListItem getItem(int position)
        {
            return (ListItem) items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getViewTypeCount()
        {
            // One view type per ItemType value, matching getItemViewType, which returns the item's
            // type ordinal; ListView then recycles a row only into a row of the same type.
            return ItemType.values().length;
        }

        @Override
        public int getItemViewType(int position)
        {
            ListItem data = (ListItem) items.get(position);
            return data.getTypeOrdinal();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            ListItem.ViewHolder viewHolder;

            final ListItem data = getItem(position);
            // A fresh row inflates the layout named by the item and gets a new holder; a recycled
            // row reuses the holder stored in its tag.
            if (view == null)
            {
                view = View.inflate(context, DrawableCache.getLayoutId(context, data.getLayoutName()), null);
                viewHolder = data.createViewHolder();
            }
            else
            {
                viewHolder = (ListItem.ViewHolder) view.getTag();
            }
            viewHolder.bind(view, data, listener);

            if (data.getType() == ItemType.ITEM_EDIT
                    || data.getType() == ItemType.ITEM_EDIT_BUTTON)
            {
                // A recycled edit row still carries the watcher from the position it showed
                // before. Clearing that watcher first stops edits here from being written into the
                // other item.
                viewHolder.editView.clearTextWatchers();
                viewHolder.editView.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after)
                    {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Looks the item up again by position when the text changes and stores the
                        // text as its value, so typed text survives the row being recycled.
                        ListItem data = (ListItem) items.get(position);
                        data.setValue(s.toString());
                    }
                });
            }
            viewHolder.updateFrom(data);
            return view;
        }
    }
}
