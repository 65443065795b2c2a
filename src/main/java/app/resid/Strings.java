/*
 * Resource ids of the shared dialog's title and its two button texts, read from the app's R class.
 */
package app.resid;

import cc.fujixiang.www.R;

/** String resources of the common dialogs. */
public abstract class Strings {
    public static final int dialogTitle = R.string.dialog_title;
    public static final int dialogNegative = R.string.dialog_negative;
    public static final int dialogPositive = R.string.dialog_positive;
}
