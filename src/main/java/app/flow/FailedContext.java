package app.flow;

import z5.p_2;

/**
 * Carries the failure cause; every lookup, merge, removal and fold goes unchanged to the wrapped
 * context.
 */
public final class FailedContext implements q5.i {

    public final Throwable cause;
    public final q5.i context;

    public FailedContext(Throwable cause, q5.i context) {
        this.cause = cause;
        this.context = context;
    }

    @Override // q5.i
    public q5.g_2 j(q5.h key) {
        return this.context.j(key);
    }

    @Override // q5.i
    public q5.i k(q5.i other) {
        return this.context.k(other);
    }

    @Override // q5.i
    public q5.i r(q5.h key) {
        return this.context.r(key);
    }

    @Override // q5.i
    public Object x(Object initial, p_2 operation) {
        return this.context.x(initial, operation);
    }
}
