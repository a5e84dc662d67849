// Stand-in for Google Mobile Ads' AdError (not rebuilt).
package r2;

public class a_2 {
    public final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String c() { return message; }
}
