/*
 * Holds one shared array of attribute resource ids: two platform text attributes, then app-defined
 * ids, all listed in ascending numeric order.
 */
package app.resources;

/**
 * Declared final, so it only serves as a holder for the static array.
 */
public final class AttributeIds {

    // Attribute resource ids, as used for obtaining styled attributes
    public static final int[] attributeIds = {
            android.R.attr.textColor,
            android.R.attr.maxLength,
            2130903543,
            2130903615,
            2130903649,
            2130903660,
            2130903679,
            2130903687,
            2130903696,
            2130903820,
            2130904214,
            2130904301
    };
}
