package app.flow;

import z5.q_2;

public final class EmitReference extends A5.g_2 implements q_2 {
    /**
     * Arity 3 covers collector, value and continuation; the name and descriptor identify the emit
     * method.
     */
    public static final EmitReference emitReference = new EmitReference(3, L5.c_2.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override // z5.q_2
    public final Object e(Object collector, Object value, Object continuation) {
        return ((L5.c_2) collector).b(value, (q5.d_2) continuation);
    }

    public EmitReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
