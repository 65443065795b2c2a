/*
 * Package-private helpers that each return one view of a Kotlin compiler type as an Object,
 * leaving the given type unchanged.
 */
package app.typemap;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/** The mappings that the typemap functions apply to a Kotlin type. */
abstract class TypeMappers {

    /** The type with any lazy or wrapping layer removed. */
    static Object convertType(KotlinType type) {
        return type.unwrap();
    }

    /** The type as Kotlin writes it, such as kotlin.String?. */
    static Object describeType(KotlinType type) {
        return type.toString();
    }

    /** The class or type parameter the type names. */
    static Object resolveType(KotlinType type) {
        // Goes through the type's constructor, whose declaration descriptor is the class or
        // parameter it names.
        return type.getConstructor().getDeclarationDescriptor();
    }
}
