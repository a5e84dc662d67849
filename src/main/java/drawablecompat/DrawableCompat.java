package drawablecompat;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static facade over the platform Drawable API. Every method calls the framework method directly,
 * so it behaves exactly as that method does on the running device, with no compatibility fallback.
 */
public abstract class DrawableCompat {
    /**
     * Applies the specified theme to this Drawable.
     */
    public static void applyTheme(Drawable drawable, Resources.Theme t) {
        DrawableTintHelper.applyTheme(drawable, t);
    }

    /**
     * @return Returns true if this drawable can apply a theme.
     */
    public static boolean canApplyTheme(Drawable drawable) {
        return DrawableTintHelper.canApplyTheme(drawable);
    }

    /**
     * Return the current alpha value for the drawable.
     */
    public static int getAlpha(Drawable drawable) {
        // The value is in the platform's 0 to 255 alpha range.
        return DrawableStateHelper.getAlpha(drawable);
    }

    /**
     * Returns the current color filter of the drawable.
     */
    public static ColorFilter getColorFilter(Drawable drawable) {
        // This is null when no color filter is set on the drawable.
        return DrawableTintHelper.getColorFilter(drawable);
    }

    /**
     * @return The layout direction of this Drawable.
     */
    public static int getLayoutDirection(Drawable drawable) {
        return LayoutDirectionHelper.getLayoutDirection(drawable);
    }

    /**
     * Inflate this Drawable from an XML resource.
     */
    public static void inflate(Drawable drawable, Resources r, XmlPullParser parser, AttributeSet attrs,
                               Resources.Theme t) throws XmlPullParserException, IOException {
        DrawableTintHelper.inflate(drawable, r, parser, attrs, t);
    }

    /**
     * Indicates whether the drawable mirrors itself.
     */
    public static boolean isAutoMirrored(Drawable drawable) {
        return DrawableStateHelper.isAutoMirrored(drawable);
    }

    /**
     * "Jumps" to the current state in any current animations.
     */
    public static void jumpToCurrentState(Drawable drawable) {
        // This is called on the drawable directly rather than through a helper class.
        drawable.jumpToCurrentState();
    }

    /**
     * Specifies whether the drawable mirrors itself.
     */
    public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        DrawableStateHelper.setAutoMirrored(drawable, mirrored);
    }

    /**
     * Specifies the hotspot's location within the drawable.
     */
    public static void setHotspot(Drawable drawable, float x, float y) {
        DrawableTintHelper.setHotspot(drawable, x, y);
    }

    /**
     * Sets the bounds to which the hotspot is constrained.
     */
    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        DrawableTintHelper.setHotspotBounds(drawable, left, top, right, bottom);
    }

    /**
     * Specifies the tint color for drawable.
     */
    public static void setTint(Drawable drawable, int color) {
        DrawableTintHelper.setTint(drawable, color);
    }

    /**
     * Specifies the tint color list for the drawable.
     */
    public static void setTintList(Drawable drawable, ColorStateList tint) {
        DrawableTintHelper.setTintList(drawable, tint);
    }

    /**
     * Specifies the blending mode used to apply the tint specified by {@link #setTintList(Drawable, ColorStateList)}.
     */
    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        DrawableTintHelper.setTintMode(drawable, tintMode);
    }

    /**
     * Returns the given drawable unchanged.
     */
    public static Drawable wrap(Drawable drawable) {
        // The same instance comes back. Tinting it changes the original drawable, and any drawable
        // sharing its constant state, unless the caller calls mutate() first.
        return drawable;
    }

    /**
     * This class and the two below it hold only static pass-throughs. Being abstract, they are
     * never instantiated directly.
     */
    public abstract static class LayoutDirectionHelper {
        public static int getLayoutDirection(Drawable drawable) {
            return drawable.getLayoutDirection();
        }

        /**
         * True means the direction change altered the drawable's appearance, so it needs to be
         * redrawn.
         */
        public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
            return drawable.setLayoutDirection(layoutDirection);
        }
    }

    public abstract static class DrawableStateHelper {
        public static int getAlpha(Drawable drawable) {
            return drawable.getAlpha();
        }

        public static Drawable getChild(DrawableContainer.DrawableContainerState drawableContainerState, int index) {
            return drawableContainerState.getChild(index);
        }

        public static Drawable getDrawable(InsetDrawable insetDrawable) {
            return insetDrawable.getDrawable();
        }

        public static boolean isAutoMirrored(Drawable drawable) {
            return drawable.isAutoMirrored();
        }

        public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
            drawable.setAutoMirrored(mirrored);
        }
    }

    public abstract static class DrawableTintHelper {
        public static void applyTheme(Drawable drawable, Resources.Theme theme) {
            drawable.applyTheme(theme);
        }

        public static boolean canApplyTheme(Drawable drawable) {
            return drawable.canApplyTheme();
        }

        /**
         * Parser and IO exceptions propagate unchanged to the caller.
         */
        public static void inflate(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
                throws XmlPullParserException, IOException {
            drawable.inflate(res, parser, attrs, theme);
        }

        public static ColorFilter getColorFilter(Drawable drawable) {
            return drawable.getColorFilter();
        }

        public static void setHotspot(Drawable drawable, float x, float y) {
            drawable.setHotspot(x, y);
        }

        public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }

        public static void setTint(Drawable drawable, int tintColor) {
            drawable.setTint(tintColor);
        }

        /**
         * Passing null clears any tint previously set on the drawable.
         */
        public static void setTintList(Drawable drawable, ColorStateList tint) {
            drawable.setTintList(tint);
        }

        public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
            drawable.setTintMode(tintMode);
        }
    }
}
