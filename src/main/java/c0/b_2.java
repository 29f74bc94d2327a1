package c0;

import O.Q_2;

import P.i;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Accessibility delegate for the layout given to the constructor. Calls not handled here go to the
 * platform delegate held in this.a.
 */
public final class b_2 extends O.b_2 {
    public final g_2 e;
    /**
     * One scratch rect reused for every node, so its contents only mean something during a single
     * call to d(...).
     */
    public final Rect d = new Rect();

    public b_2(g_2 drawerLayout) {
        this.e = drawerLayout;
    }

    @Override
    public final boolean a(View host, AccessibilityEvent event) {
        // Only window-state-change events get special handling; all other event types go to the
        // platform delegate unchanged.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return this.a.dispatchPopulateAccessibilityEvent(host, event);
        }
        List<CharSequence> text = event.getText();
        final g_2 drawerLayout = this.e;
        View drawerView = drawerLayout.f();
        if (drawerView != null) {
            int gravity = drawerLayout.h(drawerView);
            drawerLayout.getClass();
            final WeakHashMap weakHashMap = Q_2.a;
            int absGravity = Gravity.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection());
        }
        // Window-state-change events are always reported as handled, including when f() returns
        // null.
        return true;
    }

    @Override
    public final void c(View host, AccessibilityEvent event) {
        super.c(host, event);
        // The fixed class name is reported whatever the host's actual class is.
        event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public final void d(View host, i info) {
        // With g_2.b0_3 set, the platform fills the node directly. Otherwise the node is rebuilt
        // from a copy, so that only the filtered children below get added.
        boolean isRealDrawerLayout = g_2.b0_3;
        View.AccessibilityDelegate delegate = this.a;
        AccessibilityNodeInfo infoNative = info.a;
        if (isRealDrawerLayout) {
            delegate.onInitializeAccessibilityNodeInfo(host, infoNative);
        } else {
            // The delegate fills this copy, and only chosen properties are copied back onto the
            // real node.
            AccessibilityNodeInfo superNode = AccessibilityNodeInfo.obtain(infoNative);
            delegate.onInitializeAccessibilityNodeInfo(host, superNode);
            info.c = -1;
            infoNative.setSource(host);

            final WeakHashMap weakHashMap = Q_2.a;
            final ViewParent parentView = host.getParentForAccessibility();
            if (parentView instanceof View) {
                View parent = (View) parentView;
                info.b = -1;
                infoNative.setParent(parent);
            }

            Rect rect = d;
            superNode.getBoundsInScreen(rect);
            infoNative.setBoundsInScreen(rect);
            infoNative.setVisibleToUser(superNode.isVisibleToUser());
            infoNative.setPackageName(superNode.getPackageName());
            info.h(superNode.getClassName());
            infoNative.setContentDescription(superNode.getContentDescription());
            infoNative.setEnabled(superNode.isEnabled());
            infoNative.setFocused(superNode.isFocused());
            infoNative.setAccessibilityFocused(superNode.isAccessibilityFocused());
            infoNative.setSelected(superNode.isSelected());
            info.a(superNode.getActions());

            // On this path the host must be a ViewGroup, or the cast throws.
            ViewGroup group = (ViewGroup) host;
            int childCount = group.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = group.getChildAt(index);
                // Only children for which g_2.j returns true become children of the node.
                if (g_2.j(child)) {
                    infoNative.addChild(child);
                }
            }
        }

        // This runs on both paths and replaces the class name copied above.
        info.h("androidx.drawerlayout.widget.DrawerLayout");
        // The container node itself is never focusable or focused.
        infoNative.setFocusable(false);
        infoNative.setFocused(false);

        infoNative.removeAction((AccessibilityNodeInfo.AccessibilityAction) P.d_2.e.a);
        infoNative.removeAction((AccessibilityNodeInfo.AccessibilityAction) P.d_2.f.a);
    }

    @Override
    public final boolean f(ViewGroup host, View child, AccessibilityEvent event) {
        // Events from a child are dropped (false) unless g_2.b0_3 is set or the child passes
        // g_2.j.
        if (g_2.b0_3 || g_2.j(child)) {
            return a.onRequestSendAccessibilityEvent(host, child, event);
        }
        return false;
    }
}
