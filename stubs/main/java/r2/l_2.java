// Stand-in for Google Mobile Ads' LoadAdError (not rebuilt); c() is its message.
package r2;

public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}
