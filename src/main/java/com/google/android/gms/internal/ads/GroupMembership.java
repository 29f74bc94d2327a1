package com.google.android.gms.internal.ads;

/**
 * The app's own (item, group) pair an item holds while it belongs to a selection group (kind 21);
 * not part of any ads SDK despite the package.
 */
public final class GroupMembership {
    public final int kind;
    public final Object item;
    public final Object group;
    public final boolean flag;

    public GroupMembership(int kind, Object group, Object item, boolean flag) {
        this.kind = kind;
        this.item = item;
        this.group = group;
        this.flag = flag;
    }
}
