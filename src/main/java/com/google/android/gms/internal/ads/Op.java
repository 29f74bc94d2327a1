package com.google.android.gms.internal.ads;

/**
 * The app's own (item, group) pair an item holds while it belongs to a selection group (kind 21);
 * not part of any ads SDK despite the package.
 */
public final class Op {
    public final int kind;
    public final Object u;
    public final Object v;
    public final boolean flag;

    public Op(int kind, Object group, Object item, boolean flag) {
        this.kind = kind;
        this.u = item;
        this.v = group;
        this.flag = flag;
    }
}
