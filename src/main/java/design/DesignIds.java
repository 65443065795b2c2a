/*
 * Re-exports the material library's bottom sheet view id under a local name.
 */
package design;

/**
 * Ids of the material design library's views, under the names the code gives them.
 */
public final class DesignIds {
    public static final int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;

    private DesignIds() {
    }
}
