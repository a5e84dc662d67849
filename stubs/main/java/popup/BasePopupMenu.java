// Stand-in for the popup-menu library (not served): a list of items shown in a PopupWindow; a tap
// on an item calls the listener with its position and the item, then closes the menu.
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item becomes a white text row in a dark vertical LinearLayout, held in a focusable
 * PopupWindow that an outside touch can close. A tap passes the row's index and item to the
 * listener, then closes the menu whatever the listener returns. getMenuHeight measures the rows
 * with no size limit.
 */
public abstract class BasePopupMenu {
    public interface OnItemClickListener {
        boolean onItemClick(int position, PopupMenuItem item);
    }

    public final Context context;
    public final LinearLayout list;
    public final PopupWindow window;
    public List<PopupMenuItem> items = new ArrayList<>();
    public OnItemClickListener listener;
    public int style;
    /** 0 opens downward from the point, 3 upward. */
    public int direction;

    public BasePopupMenu(Context context) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.rgb(48, 48, 48));
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener l) { listener = l; }
    public void setStyle(int style) { this.style = style; }
    public void setDirection(int direction) { this.direction = direction; }

    public void setItems(List items) {
        this.items = items;
        list.removeAllViews();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.items.size(); i++) {
            PopupMenuItem item = this.items.get(i);
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextColor(Color.WHITE);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            int position = i;
            row.setOnClickListener(v -> onItemTapped(position, item));
            list.addView(row);
        }
    }

    void onItemTapped(int position, PopupMenuItem item) {
        if (listener != null) listener.onItemClick(position, item);
        dismiss();
    }

    public int getMenuHeight() {
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return list.getMeasuredHeight();
    }

    public void showAtLocation(View anchor, int gravity, int x, int y) {
        window.showAtLocation(anchor, gravity, x, y);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() { return window.isShowing(); }
    public void dismiss() { window.dismiss(); }
}
