/*
 * Holds one layout resource id as a constant assigned in a static initializer.
 */
package app.layout;

public abstract class LayoutIds {

    public static final int layoutResId;

    static {
        layoutResId = 2131362397;
    }
}
