/*
 * Adapts TypeMappers.convertType to the UnaryFunction interface by casting its argument to
 * KotlinType. INSTANCE is a shared, stateless instance.
 */
package app.typemap;

import app.functions.UnaryFunction;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

class ConvertTypeFunction implements UnaryFunction {

    public static final ConvertTypeFunction INSTANCE = new ConvertTypeFunction();

    public ConvertTypeFunction() {}

    @Override
    public Object invoke(Object o) {
        // A non-KotlinType argument fails here with ClassCastException.
        return TypeMappers.convertType((KotlinType) o);
    }
}
