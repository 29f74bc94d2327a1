package app.flow;

import java.util.concurrent.CancellationException;

/**
 * Throwing this ends collection early, with no further elements expected.
 */
public final class AbortFlowException extends CancellationException {

    public final transient L5.c_2 collector;

    public AbortFlowException(L5.c_2 collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    /**
     * Leaves the trace empty, so each throw skips the stack walk.
     */
    @Override // java.lang.Throwable
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
