/*
 * Builds a menu popup anchored to a view on first use, then shows and dismisses it. getPopup()
 * creates the popup once, choosing a cascading or a standard one from the display's real size, and
 * wires in the menu, dismiss listener, anchor, callback and gravity. showAt() positions and shows
 * that cached popup. dismiss() closes it and drops the cached instance, so the next getPopup()
 * builds a new one. presenterCallback is handed to the popup only when it is built.
 */
package androidx.appcompat.view.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

class ScreenMenuPopupHelper {

    public View anchorView;
    public MenuPopup popup;
    public boolean overlapAnchor;
    public int gravity = Gravity.START;
    public PopupWindow.OnDismissListener dismissListener;
    public final MenuBuilder menu;
    public final Context context;
    public final boolean overflowOnly;
    public final int maxWidth;
    public final int popupStyleRes;
    public MenuPresenter.Callback presenterCallback;

    /**
     * Held in a field so the same listener instance is registered on every popup that getPopup()
     * builds.
     */
    public final PopupWindow.OnDismissListener touchListener = this::dismiss;

    public ScreenMenuPopupHelper(int maxWidth, int popupStyleRes, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.maxWidth = maxWidth;
        this.popupStyleRes = popupStyleRes;
    }


    public final MenuPopup getPopup() {
        if (popup == null) {
            // The real size includes system decoration areas, so the cascading-or-standard choice
            // compares the full screen's shorter side with the dimension resource.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point smt = new Point();
            display.getRealSize(smt);

            // check whether the smaller screen side reaches the large-screen threshold
            if (Math.min(smt.x, smt.y) >= context.getResources().getDimensionPixelSize(2131099670)) {
                // use cascading menu
                popup = new CascadingMenuPopup(context, anchorView, maxWidth, popupStyleRes, overflowOnly);
            } else
                popup = new StandardMenuPopup(context, menu, anchorView, maxWidth, popupStyleRes, overflowOnly);

            // All wiring happens only when the popup is created; later calls return the cached
            // popup without setting these again.
            popup.addMenu(menu);
            popup.setOnDismissListener(touchListener);
            popup.setAnchorView(anchorView);
            popup.setCallback(presenterCallback);
            popup.setGravity(gravity);
        }
        return popup;
    }


    /**
     * False when no popup has been built yet or after dismiss() has cleared it.
     */
    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }


    /**
     * A shown popup is closed first; its dismiss listener calls this again with nothing showing.
     * Then drops the reference, so the next getPopup() builds a fresh popup. The listener runs
     * after clearing and sees isShowing() as false.
     */
    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
            return;
        }
        popup = null;
        if (dismissListener != null) dismissListener.onDismiss();
    }


    public final void showAt(int x, int y, boolean hasOffset, boolean keepIcons) {
        MenuPopup helper = getPopup();
        helper.setForceShowIcon(keepIcons);

        if (hasOffset) {
            // The 0x7 mask keeps the horizontal gravity bits after START or END is resolved
            // against the anchor's layout direction; for right alignment, x moves left by the
            // anchor width.
            if ((Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection()) & 0x7) == Gravity.RIGHT)
                x -= anchorView.getWidth();
            helper.setHorizontalOffset(x);
            helper.setVerticalOffset(y);

            // Half of 48dp in pixels: at density 2.0 this is 48, so x=100 and y=200 give epicenter
            // bounds (52,152)-(148,248).
            int px = (int) (48 * context.getResources().getDisplayMetrics().density / 2f);
            helper.setEpicenterBounds(new Rect(x - px, y - px, x + px, y + px));
        }

        helper.show();
    }
}
