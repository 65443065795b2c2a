/*
 * Adapts TypeMappers.describeType to the UnaryFunction interface by casting its argument to
 * KotlinType. INSTANCE is a shared, stateless instance.
 */
package app.typemap;

import app.functions.UnaryFunction;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

class DescribeTypeFunction implements UnaryFunction {

    public static final DescribeTypeFunction INSTANCE = new DescribeTypeFunction();

    public DescribeTypeFunction() {}

    @Override
    public Object invoke(Object o) {
        // A non-KotlinType argument fails here with ClassCastException.
        return TypeMappers.describeType((KotlinType) o);
    }
}
