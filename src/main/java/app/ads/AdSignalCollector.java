/*
 * Fronts a signal collector (xf) whose real object is built once, in run, and stored in one of two
 * atomic references: gmaSignals holds an ag and fullSignals holds a uf. The constructor reads
 * client flags and then runs run either on pf0.a or inline. run always releases the ready latch
 * and then drops context and params. Methods c, e, g and h block on that latch, and d blocks on it
 * only with flag F9. Motion events and int triples that arrive before signals exist are queued in
 * pendingEvents. They are replayed in arrival order before the next a, e, f or h call that finds
 * signals.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import adclient.ClientFlags;
import adclient.ClientServices;
import adutil.AdUtil;

import com.google.android.gms.internal.ads.ag;
import com.google.android.gms.internal.ads.df0;
import com.google.android.gms.internal.ads.g13;
import com.google.android.gms.internal.ads.hr;
import com.google.android.gms.internal.ads.if0;
import com.google.android.gms.internal.ads.kz2;
import com.google.android.gms.internal.ads.n03;
import com.google.android.gms.internal.ads.pf0;
import com.google.android.gms.internal.ads.uf;
import com.google.android.gms.internal.ads.ve0;
import com.google.android.gms.internal.ads.xf;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class AdSignalCollector implements Runnable, xf
{
    /**
     * Only used while run executes: run's finally sets it to null, so any work that may run later
     * must use appContext instead.
     */
    public Context context;
    public final Context appContext;
    /**
     * Same lifetime as context; initParams keeps the reference for work that may run after run has
     * finished.
     */
    public if0 params;
    public final if0 initParams;

    public final Executor executor;
    public final boolean debugMode;
    public final boolean lightweight;
    public final boolean fallbackOnFailure;

    /**
     * Queued event arguments as Object[]: either one MotionEvent or three Integers for f. The
     * flush also locks this Vector while it iterates.
     */
    public final List pendingEvents;
    public final AtomicReference gmaSignals;
    public final AtomicReference fullSignals;

    /**
     * Either 1 or 2, starting from flag e2; run can drop it to 1 when building the full signals
     * fails.
     */
    public int mode;
    public boolean dynamicEnabled;

    /**
     * Count of one, released in run's finally, so waiters are let through even when signal
     * creation throws.
     */
    public final CountDownLatch ready;
    public final kz2 errorReporter;

    /**
     * Prefers the application context, falling back to the given context when
     * getApplicationContext returns null.
     */
    public static final Context unwrapContext(Context context)
    {
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        return context;
    }

    public AdSignalCollector(Context context, if0 params)
    {
        this.pendingEvents = new Vector();
        this.gmaSignals = new AtomicReference();
        this.fullSignals = new AtomicReference();
        this.ready = new CountDownLatch(1);
        this.context = context;
        this.appContext = context;
        this.params = params;
        this.initParams = params;

        this.executor = Executors.newCachedThreadPool();

        // debugMode is assigned inside the argument list, so it is set before kz2.a runs and
        // before errorReporter exists.
        this.errorReporter = kz2.a(context, this.executor, this.debugMode = ((Boolean) ClientFlags.getInstance().b(hr.f2)).booleanValue());

        this.lightweight = ((Boolean) ClientFlags.getInstance().b(hr.b2)).booleanValue();
        this.fallbackOnFailure = ((Boolean) ClientFlags.getInstance().b(hr.g2)).booleanValue();

        if (((Boolean) ClientFlags.getInstance().b(hr.e2)).booleanValue()) {
            this.mode = 2;
        } else {
            this.mode = 1;
        }
        // When flag i3 is off, dynamic signals start here on the constructing thread; when it is
        // on, run starts them instead.
        if (!((Boolean) ClientFlags.getInstance().b(hr.i3)).booleanValue()) {
            this.dynamicEnabled = initDynamicSignals();
        }
        // With flag b3, or when ve0.w() returns true, run is handed to pf0.a; otherwise it runs
        // inline and the constructor returns only after ready is released.
        if (((Boolean) ClientFlags.getInstance().b(hr.b3)).booleanValue()) {
            pf0.a.execute(this);
        } else {
            ClientServices.getUtil();
            if (ve0.w()) {
                pf0.a.execute(this);
            } else {
                run();
            }
        }
    }

    /**
     * Static accessor through which SignalListener reaches the reporter.
     */
    public static kz2 getErrorReporter(AdSignalCollector collector)
    {
        return collector.errorReporter;
    }

    @Override
    public final void a(MotionEvent motionEvent)
    {
        // Once signals exist, queued events are replayed first so they keep their order, then this
        // one is forwarded; before that, the event is queued.
        xf signalCollector = getActiveSignals();
        if (signalCollector != null)
        {
            flushPendingEvents();
            signalCollector.a(motionEvent);
        }
        else
        {
            pendingEvents.add(new Object[] { motionEvent });
        }
    }

    @Override
    public final void b(View view)
    {
        // No queue here: a view passed before signals exist is dropped.
        xf signalCollector = getActiveSignals();
        if (signalCollector != null) {
            signalCollector.b(view);
        }
    }

    @Override
    public final void c(StackTraceElement[] stackTraceElementArr)
    {
        // Blocks until run finishes; if the thread is interrupted, the stack trace is dropped.
        if (!awaitSignals()) {
            return;
        }
        xf signalCollector = getActiveSignals();
        if (signalCollector != null) {
            signalCollector.c(stackTraceElementArr);
        }
    }

    @Override
    public final String d(Context context, View view, Activity activity)
    {
        xf signalCollector;
        // With flag F9 the call waits and returns an empty string on interrupt; without it, it
        // reads whatever is stored and returns an empty string if run has not stored signals yet.
        if (((Boolean) ClientFlags.getInstance().b(hr.F9)).booleanValue())
        {
            if (!awaitSignals()) {
                return "";
            }
            signalCollector = getActiveSignals();
            // With flag G9 the view goes to AdUtil.processView with 2 before any signal call.
            if (((Boolean) ClientFlags.getInstance().b(hr.G9)).booleanValue()) {
                AdServices.getAdUtil();
                AdUtil.processView(view, 2, null);
            }
        } else {
            signalCollector = getActiveSignals();
            if (((Boolean) ClientFlags.getInstance().b(hr.G9)).booleanValue())
            {
                AdServices.getAdUtil();
                AdUtil.processView(view, 2, null);
            }
        }
        if (signalCollector != null) {
            return signalCollector.d(context, view, activity);
        }
        return "";
    }

    @Override
    public final String e(Context context)
    {
        if (!awaitSignals()) {
            return "";
        }
        xf signalCollector = getActiveSignals();
        if (signalCollector != null)
        {
            // Queued events are replayed before the string is built, and the caller's context is
            // swapped for its application context.
            flushPendingEvents();
            return signalCollector.e(unwrapContext(context));
        }
        return "";
    }

    @Override
    public final void f(int i, int i2, int i3)
    {
        xf signalCollector = getActiveSignals();
        if (signalCollector != null)
        {
            flushPendingEvents();
            signalCollector.f(i, i2, i3);
        }
        else
        {
            // The ints are boxed into a three-element array so flushPendingEvents can tell this
            // entry from a motion event by its length.
            pendingEvents.add(new Object[] {
                            Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)
                    }
            );
        }
    }

    @Override
    public final String g(Context context, String input, View view)
    {
        return h(context, input, view, null);
    }

    @Override
    public final String h(Context context, String input, View view, Activity activity)
    {


        xf signalCollector;
        if (!awaitSignals()) {
            return "";
        }
        signalCollector = getActiveSignals();
        // With flag G9 the view goes to AdUtil.processView with 4, even when no signals are
        // stored.
        if (((Boolean) ClientFlags.getInstance().b(hr.G9)).booleanValue())
        {
            AdServices.getAdUtil();
            AdUtil.processView(view, 4, null);
        }
        if (signalCollector != null)
        {
            flushPendingEvents();
            return signalCollector.h(unwrapContext(context), input, view, activity);
        }
        return "";
    }


    /**
     * Builds a g13 over this.context, a reporter from n03.b and a SignalListener bound to this,
     * and returns the result of d(1). this.context is null once run has finished, so this is only
     * called from the constructor or at the start of run.
     */
    public final boolean initDynamicSignals()
    {
        SignalListener listener = new SignalListener(this);
        return new g13(this.context, n03.b(this.context, this.errorReporter), listener, ((Boolean) ClientFlags.getInstance().b(hr.c2)).booleanValue()).d(1);
    }


    /**
     * Logs and returns false when interrupted instead of throwing; callers then return an empty
     * result or do nothing.
     */
    public final boolean awaitSignals()
    {
        boolean result = true;
        try {
            this.ready.await();
        } catch (InterruptedException e) {
            result = false;
            df0.h("Interrupted during GADSignals creation.", e);
        }
        return result;
    }

    // 1 reads gmaSignals, 2 reads fullSignals; lightweight mode stays on 1 without dynamic signals
    public final int currentMode()
    {
        int resultType = 1;
        // For example, lightweight true, dynamicEnabled false and mode 2 give 1; with
        // dynamicEnabled true the same case gives 2.
        if (!this.lightweight || this.dynamicEnabled) {
            resultType = this.mode;
        }
        return resultType;
    }

    public final xf getActiveSignals()
    {
        // Can return null until run stores the matching reference. After a fallback the mode is 1,
        // so gmaSignals is read even though fullSignals was set.
        if (currentMode() == 2) {
            return (xf)this.fullSignals.get();
        }
        return (xf)this.gmaSignals.get();
    }

    // Replays events queued before the signals were available
    public final void flushPendingEvents()
    {
        // Signals are read before locking; when they are null the queue is left intact for a later
        // flush.
        xf signalCollector = getActiveSignals();
        // Locking the Vector keeps other threads' add calls out while it is iterated and cleared.
        synchronized (this.pendingEvents) {
        if (!this.pendingEvents.isEmpty() && signalCollector != null)
        {
            Iterator iterator = this.pendingEvents.iterator();
            while(iterator.hasNext())
            {
                Object[] args = (Object[])iterator.next();
                if (args.length == 1) {
                    signalCollector.a((MotionEvent)args[0]);
                }
                else if (args.length == 3) {
                    signalCollector.f(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue(), ((Integer)args[2]).intValue());
                }
            }
            this.pendingEvents.clear();
        }
        }
    }

    public final void loadLightweightSignals(boolean debugFlag)
    {
        // Reads params and context, so it is only valid while run is executing.
        ag lightweightSignals = ag.y(this.params.m, unwrapContext(this.context), debugFlag, this.mode);
        this.gmaSignals.set(lightweightSignals);
    }

    @Override
    public final void run()
    {
        try {

            if (((Boolean) ClientFlags.getInstance().b(hr.i3)).booleanValue()) {
                this.dynamicEnabled = initDynamicSignals();
            }
            boolean requested = this.params.p;
            // debugFlag is true only when params.p is true and flag U0 is off.
            boolean debugFlag = !((Boolean) ClientFlags.getInstance().b(hr.U0)).booleanValue() && requested;
            if (currentMode() == 1)
            {
                loadLightweightSignals(debugFlag);
                // Reached when lightweight mode without dynamic signals overrides a configured
                // mode 2: after the lightweight signals are stored, a uf is also built on the
                // executor and p() is called on it.
                if (this.mode == 2)
                {
                    this.executor.execute(() -> {
                        long startTimeMs = System.currentTimeMillis();
                        try
                        {
                            // Uses appContext and initParams because the finally below may already
                            // have cleared context and params when this lambda runs.
                            uf signals =
                                    uf.i(this.initParams.m, unwrapContext(this.appContext), debugFlag, this.debugMode);
                            signals.p();
                        }
                        catch (NullPointerException e)
                        {
                            // Failure is reported with code 2027 and the milliseconds spent.
                            this.errorReporter.c(2027, System.currentTimeMillis() - startTimeMs, e);
                        }
                    });
                }
            }
            else
            {
                long startTimeMs = System.currentTimeMillis();
                try
                {
                    uf signals = uf.i(this.params.m, unwrapContext(this.context), debugFlag, this.debugMode);
                    this.fullSignals.set(signals);
                    // With fallbackOnFailure, a uf whose r() is false switches the collector to
                    // mode 1 and lightweight signals, while fullSignals keeps the uf.
                    if (this.fallbackOnFailure && !signals.r()) {
                        this.mode = 1;
                        loadLightweightSignals(debugFlag);
                    }
                }
                catch (NullPointerException e)
                {
                    // A NullPointerException falls back to lightweight signals whatever
                    // fallbackOnFailure says, and is reported with code 2031.
                    this.mode = 1;
                    loadLightweightSignals(debugFlag);
                    this.errorReporter.c(2031, System.currentTimeMillis() - startTimeMs, e);
                }
            }
        }
        finally
        {
            // The latch is released before the fields are cleared, so awaitSignals callers are
            // never left blocked by a run that threw.
            this.ready.countDown();
            this.context = null;
            this.params = null;
        }
    }
}
