/*
 * Describes one row of a settings-style list and binds it to Android views. Static factories set a
 * row type plus title, subtitle and value text, and turn null strings into "". getLayoutName maps
 * the type to a layout resource name. ViewHolder.bind looks up the child views by id once and
 * attaches click and switch listeners. Later, updateFrom copies the item's current fields into
 * those views, so bind must run first. The checked flag is shared both ways: the switch callback
 * writes it into the item, and updateFrom reads it back to set the switch and the edit field's
 * input type.
 */
package app.list;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DeviceInfo;
import app.util.DrawableCache;

import co.telmero.ui.ExtendedEditText;

import com.kyleduo.switchbutton.SwitchButton;
import co.telmero.FindShip2.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListItem {
    /**
     * Loaded once when the class initializes and shared by every item that setIconOrArrow marks
     * with a checkmark.
     */
    public static final Drawable checkedIcon = DrawableCache.loadAppDrawable("checked");
    /**
     * Only drawn when bindArrow shows the arrow, which needs both a non-null leadingTag and
     * arrowVisible.
     */
    public Drawable icon = null; // shown in the arrow view instead of the arrow image
    /**
     * When null, bindArrow hides the arrow view whatever arrowVisible says.
     */
    public Object leadingTag;
    /**
     * Defaults to divider, so a plain new ListItem maps to the divider layout.
     */
    public ItemType type = ItemType.ITEM_DIVIDER;
    /**
     * For views with an edit button this must be a String, because updateFrom casts it.
     */
    public Object subtitle = ""; // subtitle text, also used as the edit button label
    public String title = "";
    /**
     * Zero or less keeps the layout's own title size; a positive value goes to
     * TextView.setTextSize, whose default unit is sp.
     */
    public int textSize = 0;
    public int backgroundColor = Color.WHITE;
    /**
     * bind replaces this with the edit button or value view that fires clicks for the row.
     */
    public Object trailingTag;
    public String value = "";
    /**
     * When non-null, getLayoutName returns this instead of the name chosen by type.
     */
    public String layoutOverride = null;
    public boolean arrowVisible = true;
    /**
     * Null hides the image view, a Drawable is set directly, and a String is loaded through
     * ImageLoader.
     */
    public Object image = null;
    /**
     * Width and height are in dp and only resize String images, and then only when both are
     * non-zero.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * Drives the switch state and, on edit rows, turns on password input.
     */
    public boolean checked = false;

    /**
     * The factories below turn null strings into "", so updateFrom can call startsWith on the
     * title without a null check.
     */
    static public ListItem createSegment(@Nullable final String title) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_SEGMENT;
        out.setTitle(title == null ? "" : title);
        return out;
    }

    static public ListItem createButton(@Nullable final String title) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_BUTTON;
        out.setTitle(title == null ? "" : title);
        return out;
    }

    /**
     * Unlike the other factories, the title is stored without a null check; updateFrom also uses
     * it as the edit field's hint.
     */
    static public ListItem createEdit(@NonNull final String title, @Nullable final String value) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_EDIT;
        out.setTitle(title);
        out.setValue(value == null ? "" : value);
        return out;
    }

    static public ListItem createDivider() {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_DIVIDER;
        return out;
    }

    /**
     * Text rows carry their text in value, which the value view shows, and leave the title empty.
     */
    static public ListItem createText(@Nullable final String value) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_TEXT;
        out.setValue(value == null ? "" : value);
        return out;
    }

    /**
     * Gives a value row whose value starts empty.
     */
    static public ListItem createValue(@Nullable final String title) {
        return createValueItem(title, "");
    }

    static public ListItem createSubtitle(@Nullable final String title, @Nullable final String subtitle) {
        return createSubtitleFull(title, subtitle, "");
    }

    static public ListItem createSubtitleFull(@Nullable final String title, @Nullable final String subtitle, @Nullable final String value) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_SUBTITLE;
        out.setTitle(title == null ? "" : title);
        out.setSubtitle(subtitle == null ? "" : subtitle);
        out.setValue(value == null ? "" : value);
        return out;
    }

    static public ListItem createValueButton(@Nullable final String title, @Nullable String value) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_VALUE_BUTTON;
        out.setTitle(title == null ? "" : title);
        out.setValue(value == null ? "" : value);
        return out;
    }

    static public ListItem createLeftRight(@Nullable final String title, @Nullable final String value) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_LEFT_RIGHT;
        out.setTitle(title == null ? "" : title);
        out.setValue(value == null ? "" : value);
        return out;
    }

    static public ListItem createValueItem(@Nullable final String title, @Nullable final String value) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_VALUE;
        out.setTitle(title == null ? "" : title);
        out.setValue(value == null ? "" : value);
        return out;
    }

    static public ListItem createSwitcher(@Nullable final String title, boolean checked) {
        final ListItem out = new ListItem();
        out.type = ItemType.ITEM_SWITCHER;
        out.setTitle(title == null ? "" : title);
        out.setChecked(checked);
        return out;
    }

    public ListItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public ListItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public ListItem setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public Object getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public ListItem setImage(final Object image) {
        this.image = image;
        return this;
    }

    /**
     * Only one field changes per call. With a checkmark the shared icon is set and arrowVisible is
     * left alone. Otherwise the icon is left alone and arrowVisible takes the arrow flag, so
     * setIconOrArrow(false, false) hides the arrow.
     */
    public ListItem setIconOrArrow(final boolean isCheckmark, boolean arrow) {
        if (isCheckmark) {
            icon = checkedIcon;
        } else
            arrowVisible = arrow;
       return this;
    }

    /**
     * Traced through setIconOrArrow: true sets the checkmark icon and leaves visibility unchanged,
     * while false sets arrowVisible to false.
     */
    public ListItem setArrowVisible(final boolean showCheckmark) {
        return setIconOrArrow(showCheckmark, false);
    }

    public ListItem setType(@NonNull final ItemType type) {
        this.type = type;
        return this;
    }

    /**
     * The fleet, weather and native ad types have no case here and return "" unless layoutOverride
     * is set.
     */
    public String getLayoutName() {
        if (layoutOverride != null)
            return layoutOverride;

        switch (type) {
            case ITEM_DIVIDER:
                return "item_list_item_divider";
            case ITEM_TEXT:
                return "item_list_item_text";
            case ITEM_VALUE:
                return "item_list_item_value";
            case ITEM_VALUE_BUTTON:
                return "item_list_item_value_button";
            case ITEM_LEFT_RIGHT:
                return "item_list_item_left_right";
            case ITEM_SUBTITLE:
                return "item_list_item_subtitle";
            case ITEM_SEGMENT:
                return "item_list_item_segment";
            case ITEM_SWITCHER:
                return "item_list_item_switcher";
            case ITEM_SUBTITLE_SWITCHER:
                return "item_list_item_subtitle_switcher";
            case ITEM_BUTTON:
                return "item_list_item_button";
            case ITEM_EDIT:
                return "item_list_item_edit";
            case ITEM_EDIT_BUTTON:
                return "item_list_item_edit_button";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return "[type:" + type + ",layout:" + getLayoutName() + "]";
    }

    public ItemType getType() {
        return type;
    }

    /**
     * Depends on ItemType's declaration order, so reordering the constants changes these numbers.
     */
    public int getTypeOrdinal() {
        return type.ordinal();
    }

    public Object getLeadingTag() {
        return leadingTag;
    }

    public ListItem setLeadingTag(final Object tag) {
        leadingTag = tag;
        return this;
    }

    public Object getTrailingTag() {
        return trailingTag;
    }

    public ListItem setTrailingTag(final Object tag) {
        trailingTag = tag;
        return this;
    }

    public void setSubtitle(Object subtitle) {
        this.subtitle = subtitle;
    }

    public Object getSubtitle() {
        return subtitle;
    }

    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Caches a row's child views so updateFrom can refill a reused view without looking them up
     * again.
     */
    static public class ViewHolder {
        public View view;
        public ImageView imageView;
        public ImageView arrowView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView valueView;
        public SwitchButton switchView;
        public ExtendedEditText editView;
        public TextView editButtonView;

        /**
         * Both click helpers forward to listener.onItemClick; a null listener makes the click do
         * nothing.
         */
        public static void onItemClick(@Nullable final ListItemListener listener, @NonNull final ListItem item, final View view) {
            if (listener != null)
                listener.onItemClick(item);
        }

        public static void onButtonClick(@Nullable final ListItemListener listener, @NonNull final ListItem item, final View view) {
            if (listener != null)
                listener.onItemClick(item);
        }

        /**
         * Stores the new state in the item before notifying, so the listener reads the updated
         * isChecked.
         */
        public static void onCheckedChanged(@NonNull final ListItem item, final ListItemListener listener, final CompoundButton button, final boolean checked) {
            setCheckedOf(item, checked);
            if (listener != null)
                listener.onItemCheckedChanged(item);
        }

        /**
         * findViewById returns null for ids missing from the inflated layout, and every later use
         * checks for that. The lambdas capture viewItem, so callbacks report the item given here,
         * not one later passed to updateFrom.
         */
        public void bind(final View view, @NonNull final ListItem viewItem, final ListItemListener listener) {
            this.view = view;
            imageView = view.findViewById(R.id.image);
            arrowView = view.findViewById(R.id.arrow);
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
            valueView = view.findViewById(R.id.value);
            switchView = view.findViewById(R.id.switcher);
            editView = view.findViewById(R.id.edit);
            editButtonView = view.findViewById(R.id.edit_btn);

            if (switchView != null) {
                switchView.setOnCheckedChangeListener((button, checked) -> onCheckedChanged(viewItem, listener, button, checked));
            }

            // The button becomes the item's trailing tag; for text and value button rows the value
            // view set next overwrites it if both exist.
            if (editButtonView != null) {
                editButtonView.setOnClickListener(v -> onItemClick(listener, viewItem, v));
                viewItem.setTrailingTag(editButtonView);
            }

            // Text and value button layouts must contain R.id.value, since valueView is used here
            // without a null check.
            if (getTypeOf(viewItem) == ItemType.ITEM_TEXT || getTypeOf(viewItem) == ItemType.ITEM_VALUE_BUTTON) {
                valueView.setOnClickListener(v -> onButtonClick(listener, viewItem, v));
                viewItem.setTrailingTag(valueView);
            }

            // Stores the holder on the view so it can be fetched again when the view is reused.
            view.setTag(this);
        }

        /**
         * Needs bind to have run first, since it writes to the view field that bind sets.
         */
        public void updateFrom(@NonNull final ListItem viewItem) {
            view.setBackgroundColor(getBackgroundColor(viewItem));

            if (imageView != null) {
                bindImage(viewItem);
            }

            if (arrowView != null) {
                bindArrow(viewItem);
            }

            if (titleView != null) {
                final String text = viewItem.getTitle();
                // Titles starting with "<html>" are parsed as HTML. API 24 and later need the mode
                // flag, and older versions use the one-argument form.
                if (text.startsWith("<html>")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        titleView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        titleView.setText(Html.fromHtml(text));
                    }
                } else {
                    titleView.setText(text);
                }
                if (getTextSize(viewItem) > 0) {
                    titleView.setTextSize(getTextSize(viewItem));
                }
            }

            if (subtitleView != null) {
                final Object subtitle = viewItem.getSubtitle();
                // Any other subtitle type, including null, leaves the text from the previous item
                // on a reused view.
                if (subtitle instanceof String) {
                    subtitleView.setText((String) subtitle);
                } else
                if (subtitle instanceof Spanned) {
                    subtitleView.setText((Spanned) subtitle);
                }
            }

            if (valueView != null) {
                valueView.setText(viewItem.getValue());
            }

            if (switchView != null) {
                // Sets the switch without firing its change event, so a refresh doesn't call
                // onCheckedChanged and report a change the user never made.
                switchView.setCheckedImmediatelyNoEvent(viewItem.isChecked());
            }

            if (editView != null) {
                // A checked edit item shows masked password input; an unchecked one shows plain
                // text.
                if (viewItem.isChecked()) {
                    editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    editView.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                editView.setHint(viewItem.getTitle());
                editView.setText(viewItem.getValue());
            }

            if (editButtonView != null) {
                editButtonView.setText((String) viewItem.getSubtitle());
            }
        }

        /**
         * INVISIBLE keeps the arrow's space in the layout. When the icon is null, the view keeps
         * whatever drawable it already shows.
         */
        private void bindArrow(@NonNull final ListItem viewItem) {
            if (viewItem.getLeadingTag() != null && isArrowVisible(viewItem)) {
                arrowView.setVisibility(View.VISIBLE);
                if (getIconDrawable(viewItem) != null)
                    arrowView.setImageDrawable(getIconDrawable(viewItem));
            } else {
                arrowView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Null collapses the view with GONE. Any type other than Drawable or String leaves the old
         * picture on a reused view.
         */
        private void bindImage(@NonNull final ListItem viewItem) {
            final Object itemImage = viewItem.getImage();
            if (itemImage == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                if (itemImage instanceof Drawable) {
                    imageView.setImageDrawable((Drawable) itemImage);
                } else if (itemImage instanceof String) {
                    // For example, 40 by 30 dp becomes pixel params with a 10 dp left margin and 2
                    // dp top and bottom margins. The new params carry no RelativeLayout rules, so
                    // any rules from the XML are lost.
                    if (getImageWidth(viewItem) != 0 && getImageHeight(viewItem) != 0) {
                        // Fixed size only when both width and height are given
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(getImageWidth(viewItem)), DeviceInfo.dpToPx(getImageHeight(viewItem)));
                        layoutParams.setMargins(DeviceInfo.dpToPx(10), DeviceInfo.dpToPx(2), 0, DeviceInfo.dpToPx(2));
                        imageView.setLayoutParams(layoutParams);
                    }

                    // ic_empty shows while loading, for an empty URI and on failure. Images are
                    // cached in memory and on disk, and RGB_565 uses two bytes per pixel with no
                    // alpha.
                    final DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.ic_empty)
                            .showImageForEmptyUri(R.drawable.ic_empty)
                            .showImageOnFail(R.drawable.ic_empty)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();

                    ImageLoader.getInstance().displayImage((String) itemImage, imageView, options);
                }
            }
        }
    }

    /**
     * These static helpers read fields for ViewHolder and take an item that must not be null.
     */
    static public ItemType getTypeOf(@NonNull final ListItem item) {
        return item.getType();
    }

    static public int getBackgroundColor(@NonNull final ListItem item) {
        return item.backgroundColor;
    }

    /**
     * Returns the value just stored, which always equals the checked argument.
     */
    static public boolean setCheckedOf(@NonNull final ListItem item, boolean checked) {
        return item.setChecked(checked).isChecked();
    }

    static public int getTextSize(@NonNull final ListItem item) {
        return item.textSize;
    }

    static public int getImageWidth(@NonNull final ListItem item) {
        return item.imageWidth;
    }

    static public int getImageHeight(@NonNull final ListItem item) {
        return item.imageHeight;
    }

    static public boolean isArrowVisible(@NonNull final ListItem item) {
        return item.arrowVisible;
    }

    static public Drawable getIconDrawable(@NonNull final ListItem item) {
        return item.getIcon();
    }
}
