// Stand-in for the popup-menu library (not served): the plain list menu.
package popup;

import android.content.Context;

public class PopupMenu extends BasePopupMenu {
    public PopupMenu(Context context) {
        super(context);
    }
}
