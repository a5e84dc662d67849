// Stand-in for Google Maps (play-services-maps, not served): makes marker icons.
package com.google.android.gms.maps.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class BitmapDescriptorFactory {

    /** Decodes the drawable resource now, so a missing resource fails here as in the real library. */
    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context().getResources(), resId);
        if (bitmap == null) throw new IllegalArgumentException("no bitmap for resource " + resId);
        return new BitmapDescriptor(bitmap);
    }

    /** Copies the bitmap, since callers may recycle theirs right after. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    /** A red pin. */
    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffe53935);
        new Canvas(bitmap).drawCircle(8, 8, 8, paint);
        return new BitmapDescriptor(bitmap);
    }

    static Application context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
