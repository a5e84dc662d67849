// Stand-in for Google Mobile Ads' AdListener (not rebuilt): i() loaded, e() failed to load.
package r2;

public abstract class c_2 {
    public void i() {
    }

    public void e(l_2 error) {
    }
}
