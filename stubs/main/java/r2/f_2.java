// Stand-in for Google Mobile Ads' AdRequest (not rebuilt), under the obfuscated names the app
// calls: a_2 is its builder, b() adds a network's extras and c() builds.
package r2;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    public final Map<Class<?>, Bundle> extras;

    f_2(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public static class a_2 {
        final Map<Class<?>, Bundle> extras = new HashMap<>();

        public a_2 b(Class<?> adapter, Bundle bundle) { extras.put(adapter, bundle); return this; }
        public f_2 c() { return new f_2(extras); }
    }
}
