// Stand-in for Google Mobile Ads' interstitial load callback (not rebuilt): b() loaded, a() failed.
package c3;

import r2.l_2;

public abstract class b_2 {
    public void b(Object ad) {
    }

    public void a(l_2 error) {
    }
}
