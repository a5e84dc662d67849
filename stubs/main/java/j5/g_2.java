// Stand-in for Firebase's crash reporting (not served), under the obfuscated name the app calls:
// a() is the instance and c() sets the user id reports would carry. Nothing is sent.
package j5;

public class g_2 {
    private static final g_2 instance = new g_2();
    public String userId;

    public static g_2 a() { return instance; }

    public void c(String id) { userId = id; }
}
