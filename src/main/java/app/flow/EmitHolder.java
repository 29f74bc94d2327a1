/*
 * Exposes the shared emit function reference through a static field.
 */
package app.flow;

import kotlin.jvm.functions.Function3;

public abstract class EmitHolder {
    public static final Function3 emitFunction = EmitReference.emitReference;
}
