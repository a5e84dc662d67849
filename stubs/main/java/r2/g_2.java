// Stand-in for Google Mobile Ads' AdSize (not rebuilt): o is the plain banner, i the wide one the
// collapsible banner uses.
package r2;

public class g_2 {
    public static final g_2 o = new g_2(320, 50);
    public static final g_2 i = new g_2(-1, 50);

    public final int width, height;

    g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
