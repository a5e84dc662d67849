package co.telmero.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloaded images by URL, kept in memory up to a byte limit; and the text measures the map
 * labels are drawn with.
 */
public class ImageCache {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static float textWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /** The height of one line of text: from the highest ascent to the lowest descent. */
    public static float textHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (float) Math.ceil(metrics.descent - metrics.ascent);
    }

    /** The cached image, or null if it has not been downloaded. */
    public static Bitmap get(String url) {
        return cache.get(url);
    }

    public static Drawable getDrawable(String url) {
        Bitmap bitmap = cache.get(url);
        return bitmap == null ? null : new BitmapDrawable(AppContext.instance.getResources(), bitmap);
    }

    /**
     * Downloads and caches the image; blocks, so it runs on a background thread. Null when the
     * download or decoding fails.
     */
    public static Bitmap load(String url) {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }
}
