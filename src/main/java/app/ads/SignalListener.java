/*
 * Forwards the outcome of each signal fetch to the error reporter of the AdSignalCollector it is
 * bound to. Each start time is turned into elapsed milliseconds before it is forwarded.
 */
package app.ads;

import com.google.android.gms.internal.ads.kz2;
import com.google.android.gms.internal.ads.o03;

public final class SignalListener implements o03 {

    public final AdSignalCollector setup;

    public SignalListener(AdSignalCollector setup) {
        this.setup = setup;
    }


    @Override
    public final void a(int signalType, long signalFetchStartMs, String errorMessage) {
        kz2 errorReporter = AdSignalCollector.getErrorReporter(setup);
        // For a start of 1000 and a current time of 1250, 250 is reported along with the message.
        errorReporter.e(signalType, System.currentTimeMillis() - signalFetchStartMs, errorMessage);
    }


    @Override
    public final void b(int signalType, long signalFetchStartMs) {
        kz2 errorReporter = AdSignalCollector.getErrorReporter(setup);
        errorReporter.d(signalType, System.currentTimeMillis() - signalFetchStartMs);
    }
}
