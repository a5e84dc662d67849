/*
 * Lists every kind of row a list item can be. The constant order sets each type's ordinal, which
 * ListItem.getTypeOrdinal exposes.
 */
package app.list;

public enum ItemType {
    ITEM_DIVIDER,
    ITEM_SEGMENT,
    ITEM_TEXT,
    ITEM_VALUE,
    ITEM_VALUE_BUTTON,
    ITEM_LEFT_RIGHT,
    ITEM_SUBTITLE,
    ITEM_SWITCHER,
    ITEM_SUBTITLE_SWITCHER,
    ITEM_BUTTON,
    ITEM_EDIT,
    ITEM_EDIT_BUTTON,
    ITEM_FLEET_CAT,
    ITEM_FLEET_SHIP,
    ITEM_WEATHER,
    ITEM_NATIVE_AD;

    /**
     * Builds a new array on each call, holding every constant in declaration order, so callers may
     * change the array without affecting others.
     */
    static public ItemType[] allTypes() {
        return new ItemType[] {
            ITEM_DIVIDER,
            ITEM_SEGMENT,
            ITEM_TEXT,
            ITEM_VALUE,
            ITEM_VALUE_BUTTON,
            ITEM_LEFT_RIGHT,
            ITEM_SUBTITLE,
            ITEM_SWITCHER,
            ITEM_SUBTITLE_SWITCHER,
            ITEM_BUTTON,
            ITEM_EDIT,
            ITEM_EDIT_BUTTON,
            ITEM_FLEET_CAT,
            ITEM_FLEET_SHIP,
            ITEM_WEATHER,
            ITEM_NATIVE_AD,
        };
    }
}
