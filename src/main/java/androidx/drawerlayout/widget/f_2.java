/*
 * Drives dragging for one drawer edge of a DrawerLayout as a ViewDragHelper callback. The dragger
 * field is not set by the constructor, so it must be assigned before any callback that uses it
 * runs: onEdgeDragStarted, onViewDragStateChanged, onViewReleased or peekDrawer. Touching the edge
 * posts peekRunnable, which slides the drawer partly out. An edge drag or tryCaptureView captures
 * an unlocked drawer. Each position change becomes an open fraction on the layout, and a release
 * settles the drawer fully open or fully closed.
 */
package androidx.drawerlayout.widget;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout.LayoutParams;

public final class f_2 extends ViewDragHelper.Callback {
    public ViewDragHelper dragger;
    /**
     * The side this callback serves, compared with each child's absolute gravity by tryCaptureView
     * and peekDrawer.
     */
    public final int absGravity;
    public final Runnable peekRunnable;
    public final DrawerLayout drawerLayout;

    public f_2(DrawerLayout drawerLayout, final int gravity) {
        this.drawerLayout = drawerLayout;
        // Stored once so that the same Runnable instance is posted on every edge touch.
        this.peekRunnable = this::peekDrawer;
        this.absGravity = gravity;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        return clampViewPositionHorizontal(child, left);
    }

    public final int clampViewPositionHorizontal(View child, int left) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // A gravity 3 drawer may only sit between fully hidden and fully shown on the left. With a
        // width of 300, a left of 50 clamps to 0 and a left of -400 clamps to -300.
        if (drawerLayout.checkDrawerViewAbsoluteGravity(child, 3)) {
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        // Otherwise the drawer is held between parentWidth - childWidth and parentWidth. With a
        // parent of 1080 and a child of 300, that range is 780 to 1080.
        final int width = drawerLayout.getWidth();
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        return clampViewPositionVertical(child, top);
    }

    public final int clampViewPositionVertical(View child, int top) {
        // Returning the current top blocks any vertical movement during a drag.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        drawerLayout.getClass();
        // The horizontal drag range is the child width only when drawerLayout.isDrawerView(child) holds, otherwise 0.
        return drawerLayout.isDrawerView(child) ? child.getWidth() : 0;
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        View toCapture;
        // The ViewDragHelper EDGE_LEFT bit (1) picks the gravity 3 drawer, and any other edge
        // picks the gravity 5 drawer.
        if ((edgeFlags & 1) == 1) {
            toCapture = drawerLayout.findDrawerWithGravity(3);
        } else {
            toCapture = drawerLayout.findDrawerWithGravity(5);
        }
        // Capture happens only when getDrawerLockMode(...) returns 0 for that child.
        if (toCapture != null && drawerLayout.getDrawerLockMode(toCapture) == 0) {
            this.dragger.captureChildView(toCapture, pointerId);
        }
    }

    @Override
    public final void onEdgeTouched(int edgeFlags, int pointerId) {
        onEdgeTouched();
    }

    public final void onEdgeTouched() {
        // Posts the peek 160 ms later, so that a short edge touch that becomes a drag is captured
        // first.
        this.drawerLayout.postDelayed(this.peekRunnable, 160L);
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        ((LayoutParams) capturedChild.getLayoutParams()).isPeeking = false;
        // Works out the opposite side: capturing on gravity 3 closes any gravity 5 drawer, and the
        // reverse, so only one drawer moves.
        final int gravity = this.absGravity;
        int peekingGravity;
        if (gravity == 3) {
            peekingGravity = 5;
        } else {
            peekingGravity = 3;
        }
        DrawerLayout drawerLayout = this.drawerLayout;
        View peekingDrawer;

        peekingDrawer = drawerLayout.findDrawerWithGravity(peekingGravity);
        if (peekingDrawer != null) {
            drawerLayout.closeDrawer(peekingDrawer);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        // The captured view is passed even when it is null, because getCapturedView returns null
        // when nothing is captured.
        View selectedDrawer = dragger.getCapturedView();
        drawerLayout.updateDrawerState(state, selectedDrawer);
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        onViewPositionChanged(changedView, left, top);
    }

    public final void onViewPositionChanged(View changedView, int left, int top) {
        final int childWidth = changedView.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        float drawerOpenPercent;
        // For gravity 3 the open fraction is (left + width) / width. With a width of 300, a left
        // of -300 gives 0 and a left of -150 gives 0.5.
        if (drawerLayout.checkDrawerViewAbsoluteGravity(changedView, 3)) {
            drawerOpenPercent = ((float) (left + childWidth)) / childWidth;
        } else {
            // For the other side it is (parentWidth - left) / width. With a parent of 1080, a left
            // of 930 and a width of 300, this gives 0.5.
            final int drawerOpenLeftPosition = drawerLayout.getWidth() - left;
            drawerOpenPercent = ((float) drawerOpenLeftPosition) / childWidth;
        }

        drawerLayout.setDrawerViewOffset(changedView, drawerOpenPercent);

        int visibility = View.VISIBLE;
        // A fraction of exactly 0 means fully closed, so the drawer is made INVISIBLE; any other
        // fraction keeps it visible.
        changedView.setVisibility(drawerOpenPercent == 0.0F ? View.INVISIBLE : visibility);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        float settlingXVelocity = ((LayoutParams) releasedChild.getLayoutParams()).onScreen;
        int childWidth = releasedChild.getWidth();

        int finalLeft;
        if (drawerLayout.checkDrawerViewAbsoluteGravity(releasedChild, 3)) {
            // A gravity-3 child settles open at 0 when xvel > 0, or when xvel == 0 and params onScreen >
            // 0.5. Otherwise it settles at -width.
            finalLeft = ((xvel <= 0.0F) && (xvel != 0.0F || (settlingXVelocity <= 0.5F))) ? -childWidth : 0;
        } else {
            final int drawerLeftWidth = drawerLayout.getWidth();
            // Mirror case: it settles at parentWidth - childWidth when xvel < 0, or when xvel == 0
            // and onScreen > 0.5. Otherwise it settles at parentWidth.
            finalLeft = (xvel < 0.0F || xvel == 0.0F && settlingXVelocity > 0.5F) ? drawerLeftWidth - childWidth : drawerLeftWidth;
        }

        // Starts the settle animation to finalLeft without changing the top. The invalidate asks
        // for a redraw so that the animation advances.
        this.dragger.settleCapturedViewAt(finalLeft, releasedChild.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        // Capture needs all three: isDrawerView(child), a match with this callback's gravity, and getDrawerLockMode(child) ==
        // 0.
        if (drawerLayout.isDrawerView(child) && drawerLayout.checkDrawerViewAbsoluteGravity(child, absGravity) && drawerLayout.getDrawerLockMode(child) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Slides the drawer on this callback's side out by the edge size while the user touches the
     * edge, as DrawerLayout's own callback does; only an unlocked drawer that is not further out.
     */
    public final void peekDrawer() {
        // The peek distance is the dragger's edge size. On the left the target left is edgeSize -
        // width, for example 20 - 300 = -280; on the right it is parentWidth - edgeSize.
        final boolean leftEdge = absGravity == 3;
        final View toCapture = drawerLayout.findDrawerWithGravity(leftEdge ? 3 : 5);
        if (toCapture == null || drawerLayout.getDrawerLockMode(toCapture) != 0) {
            return;
        }
        final int peekDistance = dragger.getEdgeSize();
        final int childLeft = leftEdge ? peekDistance - toCapture.getWidth() : drawerLayout.getWidth() - peekDistance;
        // The drawer slides only when it is less exposed than the peek position, so a drawer that
        // is already further out is never pulled back.
        if (leftEdge ? toCapture.getLeft() < childLeft : toCapture.getLeft() > childLeft) {
            dragger.smoothSlideViewTo(toCapture, childLeft, toCapture.getTop());
            ((LayoutParams) toCapture.getLayoutParams()).isPeeking = true;
            drawerLayout.invalidate();
        }
    }
}
