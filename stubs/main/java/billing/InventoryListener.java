// Stand-in for the app store's billing service (not to be had here): told the products asked for
// and which of them are owned.
package billing;

public interface InventoryListener {
    void onQueryInventoryFinished(boolean ok, Inventory inventory);
}
