package com.gallalor.xrecycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid with as many columns of itemWidth as fit in the attached view's inner width (at least one).
 */
public final class AutoGridLayoutManager extends GridLayoutManager {
    public int itemWidth;
    public RecyclerView attachedView;

    public AutoGridLayoutManager() {
        super(null, 1);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        attachedView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (itemWidth > 0 && width > 0) setSpanCount(Math.max(1, width / itemWidth));
        super.onLayoutChildren(recycler, state);
    }
}
