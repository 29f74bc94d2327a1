package app.flow;

import z5.q_2;

public abstract class EmitHolder {
    /**
     * Exposes the shared emit reference so callers need not build another.
     */
    public static final q_2 emitFunction = EmitReference.emitReference;
}
