// Stand-in for the popup-menu library (not served): one menu entry; getId() is the tag it was given.
package popup;

public class PopupMenuItem {
    public final String title;
    public int tag;

    public PopupMenuItem(String title) {
        this.title = title;
    }

    public void setTag(int tag) { this.tag = tag; }
    public int getId() { return tag; }
    public String getTitle() { return title; }
}
