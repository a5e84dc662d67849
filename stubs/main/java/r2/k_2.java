// Stand-in for Google Mobile Ads' full-screen callback (not rebuilt): e() showed, b() dismissed,
// c() failed to show.
package r2;

public abstract class k_2 {
    public void e() {
    }

    public void b() {
    }

    public void c(a_2 error) {
    }
}
