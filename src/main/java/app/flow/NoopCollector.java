package app.flow;

public final class NoopCollector implements q5.d_2 {
    public static final NoopCollector INSTANCE = new NoopCollector();

    @Override // q5.d_2
    public final q5.i getContext() {
        return q5.j_2.d;
    }

    /**
     * Discards the result; the shared instance keeps no state.
     */
    @Override // q5.d_2
    public final void f(Object result) {
    }
}
