package app.reflect;

import kotlin.reflect.jvm.internal.impl.name.b_2;
import kotlin.text.q_2;

public abstract class ClassIdNames {

    public static String toQualifiedName(b_2 classId) {
        return buildQualifiedName(classId);
    }

    /**
     * When f().c() holds, only the converted name is returned, with no prefix and no joining dot.
     */
    private static String buildQualifiedName(b_2 classId) {
        String javaName = q_2.E(
            classId.g().a(),
            '.',
            '$',
            false,
            4,
            null
        );
        if (classId.f().c()) {
            return javaName;
        }
        // Otherwise f() is joined to the converted name with a single dot.
        return classId.f() + "." + javaName;
    }
}
