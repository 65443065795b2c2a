package app.typemap;

import app.functions.UnaryFunction;

import kotlin.reflect.jvm.internal.impl.types.i2_2;

class ConvertTypeFunction implements UnaryFunction {

    /**
     * Shared stateless instance, though the public constructor still allows others.
     */
    public static final ConvertTypeFunction INSTANCE = new ConvertTypeFunction();

    public ConvertTypeFunction() {}

    @Override
    public Object invoke(Object o) {
        // A non-i2_2 argument fails here with ClassCastException.
        return TypeMappers.convertType((i2_2) o);
    }
}
