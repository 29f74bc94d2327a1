/*
 * Routes every selection call through requireXAdapter, which casts the current adapter to
 * SelectionGroup and throws IllegalStateException for any other adapter. The constructor installs
 * a SelectionGroup, so these calls work before a caller sets one. applyItemBinder stores the
 * binder, then calls updateLayout to request a layout pass and a redraw.
 */
package com.gallalor.xrecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import selection.BaseItemBinder;
import selection.SelectionGroup;

/**
 * RecyclerView whose adapter is a SelectionGroup; it makes its own until one is set.
 */
public class XRecyclerView extends RecyclerView {
    public BaseItemBinder itemBinder;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new SelectionGroup(null));
    }

    public static void applyItemBinder(XRecyclerView view, BaseItemBinder binder) {
        view.itemBinder = binder;
        view.updateLayout();
    }

    public SelectionGroup requireXAdapter() {
        if (!(getAdapter() instanceof SelectionGroup group))
            throw new IllegalStateException("XRecyclerView has no SelectionGroup adapter");
        return group;
    }

    public SelectionGroup getSelectionState() {
        return requireXAdapter();
    }

    public void updateLayout() {
        requestLayout();
        invalidate();
    }

    public void refresh() {
        // Rebinds every item, because the group is not told which items changed.
        requireXAdapter().notifyDataSetChanged();
    }
}
