// Stand-in for the app store's billing service (not to be had here): told when the store
// broadcasts that purchases changed.
package billing;

public interface BillingListener {
    void onBillingNotification();
}
