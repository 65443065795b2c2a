/*
 * Groups four int constants that callers reference by name rather than as literal values.
 */
package app.resid;

public abstract class TextIds {
    public static final int promptTextId = 2131886082;
    public static final int errorTextId = 2131886085;
    public static final int loadingTextId = 2131886093;
    public static final int emptyTextId = 2131886094;
}
