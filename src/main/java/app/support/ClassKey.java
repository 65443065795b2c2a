/*
 * Adds only constructors to MultiClassKey; with the empty one, the classes stay unset until the
 * inherited set call gives them.
 */
package app.support;

import com.bumptech.glide.util.MultiClassKey;

/** A key of up to three classes with value equality (Glide's MultiClassKey). */
public class ClassKey extends MultiClassKey {

    public ClassKey() {
    }

    public ClassKey(Class first, Class second, Class third) {
        super(first, second, third);
    }
}
