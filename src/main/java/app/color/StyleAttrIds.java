/*
 * Two constant int tables, one of thirteen values and one of a single value, with no logic.
 */
package app.color;

public abstract class StyleAttrIds {
    public static final int[] attrIds = {2130903090, 2130903091, 2130903161, 2130903424, 2130903627, 2130903749, 2130903750, 2130903943, 2130903944, 2130903945, 2130903946, 2130903947, 2130904324};
    public static final int[] singleAttrIds = {2130903617};
}
