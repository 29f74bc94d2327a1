/*
 * Four theme options whose ordinals run from LIGHT 0 to NONE 3.
 */
package app.settings;

public enum Theme {
    LIGHT,
    DARK,
    SYSTEM,
    NONE;
}
