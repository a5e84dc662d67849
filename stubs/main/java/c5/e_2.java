// Stand-in for Firebase's app start-up (not served), under the obfuscated name the app calls:
// q() initialises it with the app's context.
package c5;

import android.content.Context;

public class e_2 {
    public static Context context;

    public static void q(Context c) { context = c.getApplicationContext(); }
}
