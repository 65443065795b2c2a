package app.reflect;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.text.StringsKt;

public abstract class ClassIdNames {

    public static String toQualifiedName(ClassId classId) {
        return buildQualifiedName(classId);
    }

    /**
     * In the root package only the converted name is returned, with no prefix and no joining dot.
     */
    private static String buildQualifiedName(ClassId classId) {
        String javaName = StringsKt.replace(
            classId.getRelativeClassName().asString(),
            '.',
            '$',
            false
        );
        if (classId.getPackageFqName().isRoot()) {
            return javaName;
        }
        // Otherwise the package is joined to the converted name with a single dot.
        return classId.getPackageFqName() + "." + javaName;
    }
}
