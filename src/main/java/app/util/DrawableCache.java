/*
 * Static lookup helpers for colors, map marker icons, drawables and layouts by resource name.
 * Marker icons live in the shared icons map, which registerIcons fills and getIcon reads. Until
 * registerIcons has run, getIcon returns the default marker for every name.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import co.telmero.App;
import co.telmero.FindShip2.R;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class DrawableCache {

    /**
     * Filled only by registerIcons. Keys are resource names without the ".png" suffix, and values
     * are read back as BitmapDescriptor.
     */
    public static final Map icons = new HashMap();

    public static int toColor(int color) {
        // Keeps only the low 24 bits and makes the color opaque: 0x80FF8000 becomes rgb(255, 128,
        // 0), that is 0xFFFF8000.
        return Color.rgb((color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff);
    }

    public static BitmapDescriptor getIcon(String name) {
        // Every ".png" occurrence is removed, so "ship_4.png" matches the "ship_4" key.
        name = name.replace(".png", "");

        BitmapDescriptor icon = (BitmapDescriptor) DrawableCache.icons.get(name);
        // Unknown names fall back to the default marker rather than null.
        return icon != null ? icon : BitmapDescriptorFactory.defaultMarker();
    }

    public static Drawable loadDrawable(Context context, String name) {
        Drawable drawable = null;
        // A null or empty name returns null without a lookup.
        if (name != null && !name.isEmpty()) {
            name = name.replace(".png", "");

            try {
                int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                // getIdentifier returns 0 for an unknown name, which leaves the result null.
                if (id != 0) {
                    drawable = ContextCompat.getDrawable(context, id);
                }
            } catch (Exception ex) {
                // lookup failure leaves the result null
            }
        }
        return drawable;
    }

    public static Drawable loadAppDrawable(String name) {
        return loadDrawable(App.getAppContext(), name);
    }
    public static int getLayoutId(Context context, String name){
        // Returns 0 when no layout of that name exists.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * Each call creates new descriptors and replaces any earlier entries under the same keys.
     */
    public static void registerIcons() {
        icons.put("ship_4", BitmapDescriptorFactory.fromResource(R.drawable.ship_4));
        icons.put("ship_5", BitmapDescriptorFactory.fromResource(R.drawable.ship_5));
        icons.put("ship_6", BitmapDescriptorFactory.fromResource(R.drawable.ship_6));
        icons.put("ship_7", BitmapDescriptorFactory.fromResource(R.drawable.ship_7));
        icons.put("ship_8", BitmapDescriptorFactory.fromResource(R.drawable.ship_8));
        icons.put("ship_9", BitmapDescriptorFactory.fromResource(R.drawable.ship_9));
        icons.put("ship_10", BitmapDescriptorFactory.fromResource(R.drawable.ship_10));
        icons.put("ship_11", BitmapDescriptorFactory.fromResource(R.drawable.ship_11));
        icons.put("ship_12", BitmapDescriptorFactory.fromResource(R.drawable.ship_12));
        icons.put("ship_13", BitmapDescriptorFactory.fromResource(R.drawable.ship_13));
        icons.put("ship_14", BitmapDescriptorFactory.fromResource(R.drawable.ship_14));
        icons.put("ship_track", BitmapDescriptorFactory.fromResource(R.drawable.ship_track));
        icons.put("ship_stop", BitmapDescriptorFactory.fromResource(R.drawable.ship_stop));
        icons.put("track_arrow", BitmapDescriptorFactory.fromResource(R.drawable.track_arrow));
        icons.put("mile_marker", BitmapDescriptorFactory.fromResource(R.drawable.mile_marker));
        icons.put("port_marker", BitmapDescriptorFactory.fromResource(R.drawable.port_marker));
        icons.put("ruler_marker", BitmapDescriptorFactory.fromResource(R.drawable.ruler_marker));
        icons.put("eca_marker", BitmapDescriptorFactory.fromResource(R.drawable.eca_marker));
    }
}
