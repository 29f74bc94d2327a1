/*
 * Function reference to FlowCollector.emit as a three-argument function. invoke casts the first
 * argument to the collector and the third to the continuation, then forwards the value. One shared
 * instance is reused.
 */
package app.flow;

import kotlin.jvm.functions.Function3;

public final class EmitReference extends kotlin.jvm.internal.FunctionReferenceImpl implements Function3 {
    public static final EmitReference emitReference = new EmitReference(3, kotlinx.coroutines.flow.FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((kotlinx.coroutines.flow.FlowCollector) collector).emit(value, (kotlin.coroutines.Continuation) continuation);
    }

    public EmitReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
