// Stand-in for the app store's billing service (not to be had here): told when setup ends.
package billing;

public interface SetupListener {
    void onSetupFinished(boolean ok);
}
