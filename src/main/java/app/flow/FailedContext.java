package app.flow;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine context that keeps a Throwable next to another context and hands every context
 * operation to that context. get, plus, minusKey and fold return exactly what the wrapped context
 * returns. The results of plus and minusKey are therefore built from the wrapped context alone and
 * do not carry cause. Only code that reads the cause field sees it.
 */
public final class FailedContext implements kotlin.coroutines.CoroutineContext {

    public final Throwable cause;
    public final kotlin.coroutines.CoroutineContext context;

    public FailedContext(Throwable cause, kotlin.coroutines.CoroutineContext context) {
        this.cause = cause;
        this.context = context;
    }

    @Override // kotlin.coroutines.CoroutineContext
    public kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        return this.context.get(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext other) {
        return this.context.plus(other);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }
}
