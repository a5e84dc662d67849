package app.util;

import android.graphics.Paint;

public abstract class TextUtil {

    /**
     * Width of the text in pixels with the paint's size and typeface; null counts as empty.
     */
    public static float measureText(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }

    /**
     * Height of one line: from the top of the tallest glyph to the bottom of the lowest.
     */
    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
