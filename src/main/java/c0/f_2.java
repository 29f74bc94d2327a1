package c0;

import android.view.View;

public final class f_2 extends h6.b_2 {
    public W.e b;
    public final int a;
    public final B3.d_2 c;
    public final g_2 d;

    public f_2(g_2 drawerLayout, final int gravity) {
        this.d = drawerLayout;
        this.c = new B3.d_2(this, 26);
        this.a = gravity;
    }

    @Override
    public final int c(View child, int left) {
        g_2 drawerLayout = this.d;
        // Gravity 3 (Gravity.LEFT) limits left to [-width, 0]. A 300px child gives [-300, 0].
        if (drawerLayout.a(child, 3)) {
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        final int width = drawerLayout.getWidth();
        // Otherwise left stays in [parentWidth - childWidth, parentWidth]. With a 1080 parent and
        // 300 child that is [780, 1080].
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override
    public final int d(View child, int top) {
        // Vertical movement is locked at the current top.
        return child.getTop();
    }

    @Override
    public final int l(View child) {
        d.getClass();
        // The horizontal drag range is the child width only when g_2.m(child) holds, otherwise 0.
        return g_2.m(child) ? child.getWidth() : 0;
    }

    @Override
    public final void n(int edgeFlags, int pointerId) {
        g_2 drawerLayout = this.d;
        View toCapture;
        // Edge bit 1 picks the gravity-3 child; any other edge picks gravity 5.
        if ((edgeFlags & 1) == 1) {
            toCapture = drawerLayout.d(3);
        } else {
            toCapture = drawerLayout.d(5);
        }
        // Capture happens only when g(...) returns 0 for that child.
        if (toCapture != null && drawerLayout.g(toCapture) == 0) {
            this.b.b(toCapture, pointerId);
        }
    }

    @Override
    public final void o() {
        this.d.postDelayed(this.c, 160L);
    }

    @Override
    public final void p(View capturedChild, int activePointerId) {
        ((d_2) capturedChild.getLayoutParams()).c = false;
        final int gravity = this.a;
        int peekingGravity;
        // Opposite side: 3 maps to 5, and any other gravity maps to 3.
        if (gravity == 3) {
            peekingGravity = 5;
        } else {
            peekingGravity = 3;
        }
        g_2 drawerLayout = this.d;
        View peekingDrawer;

        peekingDrawer = drawerLayout.d(peekingGravity);
        if (peekingDrawer != null) {
            drawerLayout.b(peekingDrawer);
        }
    }

    @Override
    public final void q(int state) {
        View selectedDrawer = b.t;
        d.s(selectedDrawer, state);
    }

    @Override
    public final void r(View changedView, int left, int top) {
        final int childWidth = changedView.getWidth();
        g_2 drawerLayout = this.d;
        float drawerOpenPercent;
        if (drawerLayout.a(changedView, 3)) {
            // Open fraction. Gravity 3: (left + width) / width, so left -150 with width 300 gives
            // 0.5. Otherwise: (parentWidth - left) / width, so 1080, 930, 300 gives 0.5.
            drawerOpenPercent = ((float) (left + childWidth)) / childWidth;
        } else {
            final int drawerOpenLeftPosition = drawerLayout.getWidth() - left;
            drawerOpenPercent = ((float) drawerOpenLeftPosition) / childWidth;
        }

        drawerLayout.p(changedView, drawerOpenPercent);

        int visibility = View.VISIBLE;
        // Only a fraction of exactly 0 hides the child.
        changedView.setVisibility(drawerOpenPercent == 0.0F ? View.INVISIBLE : visibility);
        drawerLayout.invalidate();
    }

    @Override
    public final void s(View releasedChild, float xvel, float yvel) {
        g_2 drawerLayout = this.d;
        drawerLayout.getClass();
        float settlingXVelocity = ((d_2) releasedChild.getLayoutParams()).b;
        int childWidth = releasedChild.getWidth();

        int finalLeft;
        if (drawerLayout.a(releasedChild, 3)) {
            // A gravity-3 child settles open at 0 when xvel > 0, or when xvel == 0 and params b >
            // 0.5. Otherwise it settles at -width.
            finalLeft = ((xvel <= 0.0F) && (xvel != 0.0F || (settlingXVelocity <= 0.5F))) ? -childWidth : 0;
        } else {
            final int drawerLeftWidth = drawerLayout.getWidth();
            // Mirror case: it settles at parentWidth - childWidth when xvel < 0, or when xvel == 0
            // and b > 0.5. Otherwise it settles at parentWidth.
            finalLeft = (xvel < 0.0F || xvel == 0.0F && settlingXVelocity > 0.5F) ? drawerLeftWidth - childWidth : drawerLeftWidth;
        }

        this.b.q(finalLeft, releasedChild.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean y(View child, int pointerId) {
        g_2 drawerLayout = this.d;
        drawerLayout.getClass();
        // Capture needs all three: m(child), a match with this callback's gravity, and g(child) ==
        // 0.
        if (g_2.m(child) && drawerLayout.a(child, a) && drawerLayout.g(child) == 0) {
            return true;
        }
        return false;
    }
}
