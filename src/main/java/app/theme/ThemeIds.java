/*
 * Holds one theme style resource id, assigned in a static initializer.
 */
package app.theme;

public abstract class ThemeIds {

    public static final int appThemeStyle;

    static {
        appThemeStyle = 2132018378;
    }
}
