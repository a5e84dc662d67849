// Stand-in for Google Play services' Task (not served), under the obfuscated name the app calls:
// n() is complete, o() successful, k() the result, c() adds a completion listener.
package x4;

public class h_2 {
    public interface Listener { void onComplete(h_2 task); }

    public final Object result;
    public final boolean complete, successful;

    h_2(Object result, boolean complete, boolean successful) {
        this.result = result;
        this.complete = complete;
        this.successful = successful;
    }

    public static h_2 done(Object result) { return new h_2(result, true, true); }

    public boolean n() { return complete; }
    public boolean o() { return successful; }
    public Object k() { return result; }

    /** The task is already complete, so the listener runs at once. */
    public h_2 c(Listener listener) {
        listener.onComplete(this);
        return this;
    }
}
