/*
 * Receives row clicks, check changes, swipe-menu open and close, and menu picks from the list.
 */
package app.list;

public interface ListItemListener
{
    void onItemClick(ListItem item);
    void onItemCheckedChanged(ListItem item);
    void onSwipeOpened();
    void onSwipeClosed();
    void onMenuItemSelected(int position, int index);
}
