package app.dispatch;

import a8.s_2;

import app.dispatch.l_2;

import w7.f0_2;

public final class IoDispatcher extends f0_2 {

    /**
     * Shared singleton; F0 ignores the context and hands every block to the same scheduler call.
     */
    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public void F0(e7.g_2 context, Runnable block) {
        c8.c_2.u.J0(block, l_2.h, false);
    }

    @Override
    public f0_2 H0(int parallelism) {
        s_2.a(parallelism);
        // At or above the pool limit a limited view adds nothing
        if (parallelism >= l_2.d) return this;
        return super.H0(parallelism);
    }

}
