/*
 * Adapts TypeMappers.resolveType to the UnaryFunction interface by casting its argument to
 * KotlinType. INSTANCE is a shared, stateless instance.
 */
package app.typemap;

import app.functions.UnaryFunction;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

class ResolveTypeFunction implements UnaryFunction {

    public static final ResolveTypeFunction INSTANCE = new ResolveTypeFunction();

    public ResolveTypeFunction() {}

    @Override
    public Object invoke(Object o) {
        // A non-KotlinType argument fails here with ClassCastException.
        return TypeMappers.resolveType((KotlinType) o);
    }
}
