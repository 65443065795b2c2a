/*
 * Holds a single int constant, fixed at compile time for its callers.
 */
package app.resid;

public abstract class ResourceIds {
    public static final int resourceId = 2130968578;
}
