/*
 * Continuation with an empty context whose resumeWith does nothing with the result it receives.
 */
package app.flow;

public final class NoopCollector implements kotlin.coroutines.Continuation {
    public static final NoopCollector INSTANCE = new NoopCollector();

    @Override // kotlin.coroutines.Continuation
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object result) {
    }
}
