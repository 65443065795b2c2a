/*
 * Holds one flag that a pool sets as an object goes in or out; it is volatile so other threads see
 * the latest value.
 */
package app.pool;

/** Whether a pooled object is currently back in its pool. */
public class StateHolder {
    private volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
