package app.functions;

import kotlin.jvm.functions.Function1;

/** A one-argument Kotlin function over untyped values. */
public interface UnaryFunction extends Function1<Object, Object> {
}
