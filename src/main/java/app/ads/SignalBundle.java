/*
 * Pairs a signal source with a signal sink; createDefault builds fresh li0 and gh0 instances.
 */
package app.ads;

import com.google.android.gms.internal.ads.gh0;
import com.google.android.gms.internal.ads.li0;
import com.google.android.gms.internal.ads.ug0;

public final class SignalBundle {

    public final ug0 signalSink;
    public final li0 signalSource;

    public SignalBundle(li0 source, ug0 sink) {
        this.signalSource = source;
        this.signalSink = sink;
    }

    public static SignalBundle createDefault() {
        return new SignalBundle(new li0(), new gh0());
    }
}
