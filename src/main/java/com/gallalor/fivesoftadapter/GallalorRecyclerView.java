/*
 * A RecyclerView that paints an "empty state" (background colour, optional icon, title and
 * subtitle) whenever its adapter's item list is empty. onSizeChanged calls layoutEmptyState, which
 * measures both labels and works out centred rects; onDraw only reads those labels and rects, so
 * layoutEmptyState must have run after emptyState was assigned. getAdapter falls back to a default
 * SelectableAdapter when none is set. attachAdapter and withAdapterHelper bind a NotifyingList
 * back to this view, its adapter and its item animator.
 */
package com.gallalor.fivesoftadapter;

import app.adapter.NotifyingList;
import app.adapter.SelectableAdapter;
import app.adapter.DecorStyle;

import text.TextLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.DensityUtil;

public class GallalorRecyclerView extends RecyclerView {

    /**
     * Style for the empty state; while null, layout and drawing of it are both skipped.
     */
    public DecorStyle emptyState;
    /**
     * Set true only by the two-argument constructor; the three-argument one leaves the Java
     * default of false.
     */
    public boolean emptyStateEnabled;
    public TextLayout primaryLabel;
    public TextLayout secondaryLabel;
    public Rect iconRect;
    public Rect primaryRect;
    public Rect secondaryRect;

    /**
     * Centres a rectWidth by rectHeight box in the layout and then moves it down by offsetY; e.g.
     * 200x100 in 1000x800 with offset 50 gives left 400, top 350+50=400, right 600, bottom 500.
     * Odd differences lose half a pixel to integer division.
     */
    public static Rect centerRect(int rectWidth, int rectHeight, int layoutWidth, int layoutHeight, int offsetY) {
        final int rectX = (layoutWidth - rectWidth) / 2;
        final int rectY = (layoutHeight - rectHeight) / 2 + offsetY;
        return new Rect(rectX, rectY, rectWidth + rectX, rectHeight + rectY);
    }

    public GallalorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyStateEnabled = true;
    }

    public GallalorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stacks icon, title and subtitle into one block of height bottomY, then centres that block
     * vertically, offsetting each rect so it starts where its part begins inside the block.
     */
    public final void layoutEmptyState() {
        if (emptyState == null) return;
        // Labels wrap at two-thirds of the view width, e.g. 600 px for a 900 px view.
        final int widthForText = (2 * getWidth()) / 3;
        final int firstLineY = emptyState.iconHeight;
        primaryLabel = new TextLayout(emptyState.fillPaint);
        primaryLabel.prepare(widthForText, getHeight() - emptyState.iconHeight, emptyState.title);
        // Guards on the prepared flag, which prepare is expected to set; the height read next is
        // only used once it is set.
        if (!primaryLabel.prepared) {
            throw new IllegalStateException("Text height is known after calling prepare() method, but hasn't been called yet.");
        }
        final int secondLineY = primaryLabel.height + firstLineY;
        secondaryLabel = new TextLayout(emptyState.strokePaint);
        // The subtitle may only use the height left below the icon and title.
        secondaryLabel.prepare(widthForText, getHeight() - secondLineY, emptyState.subtitle);
        if (!secondaryLabel.prepared) {
            throw new IllegalStateException("Text height is known after calling prepare() method, but hasn't been called yet.");
        }
        final int bottomY = secondaryLabel.height + secondLineY;
        
        // Centring with the whole block's height puts the icon's top at the block's top; it is
        // then lifted 20dp and its bottom reset to the icon's own height.
        iconRect = centerRect(emptyState.iconWidth, bottomY, getWidth(), getHeight(), 0);
        iconRect.top -= DensityUtil.dpToPx(getContext(), 20);
        iconRect.bottom = iconRect.top + emptyState.iconHeight;
        // Example: view height 800, icon 100, title 60, subtitle 40 gives bottomY 200 and block
        // top 300, so the title starts at 400 and the subtitle at 460 plus 8dp.
        primaryRect = centerRect(widthForText, bottomY, getWidth(), getHeight(), emptyState.iconHeight);
        if (!primaryLabel.prepared) {
            throw new IllegalStateException("Text height is known after calling prepare() method, but hasn't been called yet.");
        }
        secondaryRect = centerRect(widthForText, bottomY, getWidth(), getHeight(), emptyState.iconHeight + primaryLabel.height);
        secondaryRect.top += DensityUtil.dpToPx(getContext(), 8);
    }

    /**
     * Without an adapter, a new default SelectableAdapter is built on every call and never stored
     * or attached. Any adapter set on this view must be a SelectableAdapter, or the cast throws
     * ClassCastException.
     */
    @Override
    public SelectableAdapter getAdapter() {
        if (super.getAdapter() == null) {
            SelectableAdapter adapter = new SelectableAdapter();
            adapter.lruOrder = new ArrayList<>();
            adapter.selectionMode = 1;
            adapter.maxSelected = 2;
            adapter.items = new NotifyingList();
            return adapter;
        }
        return (SelectableAdapter) super.getAdapter();
    }

    public final void attachAdapter(SelectableAdapter adapter) {
        // setAdapter runs first so that getAdapter, read below, returns this same adapter when the
        // item list is wired.
        super.setAdapter(adapter);
        NotifyingList items = adapter.items;
        items.adapter = getAdapter();
        items.recyclerView = this;
        items.itemAnimator = getItemAnimator();
        items.attachToAdapter();
    }

    /**
     * A null helper is replaced by a new NotifyingList. The helper is first bound to whatever
     * getAdapter returns at that moment, then wrapped in a new SelectableAdapter that
     * attachAdapter installs and rewires.
     */
    public final GallalorRecyclerView withAdapterHelper(NotifyingList helper) {
        if (helper == null)
            return withAdapterHelper(new NotifyingList());
        helper.adapter = getAdapter();
        helper.recyclerView = this;
        helper.itemAnimator = getItemAnimator();
        helper.attachToAdapter();
        attachAdapter(new SelectableAdapter(helper));
        return this;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The empty state is drawn only when it is enabled, styled, and the current adapter holds
        // zero items.
        if (!emptyStateEnabled
                || emptyState == null
                || getAdapter().items.size() != 0
        ) return;
        canvas.save();
        // The style's offset value serves as the background colour passed to drawColor.
        canvas.drawColor(emptyState.offset);

        if (emptyState.icon != null) {
            emptyState.icon.setBounds(iconRect);
            emptyState.icon.draw(canvas);
        }
        // Both labels are drawn at the view's horizontal middle, at the tops computed by
        // layoutEmptyState.
        primaryLabel.draw(canvas, getWidth() / 2, primaryRect.top);
        secondaryLabel.draw(canvas, getWidth() / 2, secondaryRect.top);

        canvas.restore();
    }

    /**
     * The empty-state layout is recomputed on every size change, because the text width and
     * centring depend on the view's size.
     */
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        layoutEmptyState();
    }
}
