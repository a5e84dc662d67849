// Stand-in for Google Maps (play-services-maps, not served): the map's control switches, under the
// obfuscated setter names the app calls. They only record the choice.
package com.google.android.gms.maps;

public final class UiSettings {
    public final boolean[] flags = new boolean[5];

    public void a(boolean on) { flags[0] = on; }
    public void b(boolean on) { flags[1] = on; }
    public void c(boolean on) { flags[2] = on; }
    public void d(boolean on) { flags[3] = on; }
    public void e(boolean on) { flags[4] = on; }

    // The same switches under their API names, as the older screens call them; nothing reads them.
    public void setRotateGesturesEnabled(boolean on) { }
    public void setZoomGesturesEnabled(boolean on) { }
    public void setZoomControlsEnabled(boolean on) { }
    public void setMapToolbarEnabled(boolean on) { }
}
