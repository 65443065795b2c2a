/*
 * Wraps a Supplier so its value is computed on the first get and then reused, using double-checked
 * locking on a volatile field.
 */
package app.support;

import com.bumptech.glide.util.Preconditions;

public abstract class Suppliers {
    public static Supplier memoize(Supplier supplier) {
        return new Supplier() {
            private volatile Object value;

            @Override
            public Object get() {
                // A null result is rejected by checkNotNull and never stored, and a throwing
                // supplier leaves value null, so the next get retries.
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            value = Preconditions.checkNotNull(supplier.get());
                        }
                    }
                }
                return value;
            }
        };
    }

    public static interface Supplier {
        Object get();
    }
}
