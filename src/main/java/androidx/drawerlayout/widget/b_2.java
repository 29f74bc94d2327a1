package androidx.drawerlayout.widget;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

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
 * platform delegate held in this.platformDelegate.
 */
public final class b_2 extends DrawerLayout.AccessibilityDelegate {
    /** The platform's default delegate, which the superclass keeps private. */
    public final View.AccessibilityDelegate platformDelegate = new View.AccessibilityDelegate();
    public final DrawerLayout drawerLayout;
    /**
     * One scratch rect reused for every node, so its contents only mean something during a single
     * call to onInitializeAccessibilityNodeInfo(...).
     */
    public final Rect tmpRect = new Rect();

    public b_2(DrawerLayout drawerLayout) {
        drawerLayout.super();
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Only window-state-change events get special handling; all other event types go to the
        // platform delegate unchanged.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return this.platformDelegate.dispatchPopulateAccessibilityEvent(host, event);
        }
        List<CharSequence> text = event.getText();
        final DrawerLayout drawerLayout = this.drawerLayout;
        View drawerView = drawerLayout.findOpenDrawer();
        if (drawerView != null) {
            int gravity = drawerLayout.getDrawerViewAbsoluteGravity(drawerView);
            drawerLayout.getClass();
            int absGravity = Gravity.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection());
        }
        // Window-state-change events are always reported as handled, including when f() returns
        // null.
        return true;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // The fixed class name is reported whatever the host's actual class is.
        event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // With DrawerLayout.CAN_HIDE_DESCENDANTS set, the platform fills the node directly. Otherwise the node is rebuilt
        // from a copy, so that only the filtered children below get added.
        boolean isRealDrawerLayout = DrawerLayout.CAN_HIDE_DESCENDANTS;
        View.AccessibilityDelegate delegate = this.platformDelegate;
        AccessibilityNodeInfo infoNative = info.unwrap();
        if (isRealDrawerLayout) {
            delegate.onInitializeAccessibilityNodeInfo(host, infoNative);
        } else {
            // The delegate fills this copy, and only chosen properties are copied back onto the
            // real node.
            AccessibilityNodeInfo superNode = AccessibilityNodeInfo.obtain(infoNative);
            delegate.onInitializeAccessibilityNodeInfo(host, superNode);
            info.setSource(host);

            final ViewParent parentView = host.getParentForAccessibility();
            if (parentView instanceof View) {
                View parent = (View) parentView;
                info.mParentVirtualDescendantId = -1;
                infoNative.setParent(parent);
            }

            Rect rect = tmpRect;
            superNode.getBoundsInScreen(rect);
            infoNative.setBoundsInScreen(rect);
            infoNative.setVisibleToUser(superNode.isVisibleToUser());
            infoNative.setPackageName(superNode.getPackageName());
            info.setClassName(superNode.getClassName());
            infoNative.setContentDescription(superNode.getContentDescription());
            infoNative.setEnabled(superNode.isEnabled());
            infoNative.setFocused(superNode.isFocused());
            infoNative.setAccessibilityFocused(superNode.isAccessibilityFocused());
            infoNative.setSelected(superNode.isSelected());
            info.addAction(superNode.getActions());

            // On this path the host must be a ViewGroup, or the cast throws.
            ViewGroup group = (ViewGroup) host;
            int childCount = group.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = group.getChildAt(index);
                // Only children for which DrawerLayout.includeChildForAccessibility returns true become children of the node.
                if (DrawerLayout.includeChildForAccessibility(child)) {
                    infoNative.addChild(child);
                }
            }
        }

        // This runs on both paths and replaces the class name copied above.
        info.setClassName("androidx.drawerlayout.widget.DrawerLayout");
        // The container node itself is never focusable or focused.
        infoNative.setFocusable(false);
        infoNative.setFocused(false);

        info.removeAction(AccessibilityActionCompat.ACTION_FOCUS);
        info.removeAction(AccessibilityActionCompat.ACTION_CLEAR_FOCUS);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Events from a child are dropped (false) unless DrawerLayout.CAN_HIDE_DESCENDANTS is set or the child passes
        // DrawerLayout.includeChildForAccessibility.
        if (DrawerLayout.CAN_HIDE_DESCENDANTS || DrawerLayout.includeChildForAccessibility(child)) {
            return platformDelegate.onRequestSendAccessibilityEvent(host, child, event);
        }
        return false;
    }
}
