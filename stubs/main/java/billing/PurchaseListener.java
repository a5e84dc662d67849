// Stand-in for the app store's billing service (not to be had here): told how a purchase ended.
package billing;

public interface PurchaseListener {
    void onPurchaseFinished(boolean paid, String sku);
}
