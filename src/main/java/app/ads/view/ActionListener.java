package app.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallalor.comcore.purchase.ShopActivity;
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;

import app.dialog.MessageDialog;
import selection.SelectableItem;
import selection.SelectionGroup;

/**
 * Merged click listener; kind picks the job. Kind 0: the house ad's action opens the shop. Kind 1:
 * eats clicks (the shop's loading overlay). 2: a tap outside the message dialog's card dismisses it
 * when cancelable. 4: closes the export overlay. 10: an item tap toggles the item while its group
 * has a selection, else reports event 1 (open) to the group's listener.
 */
public final class ActionListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ActionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                Context context = view.getContext();
                // The house ad's views are built with the application context (AdNetworkPicker keeps
                // it): the shop starts from the activity of the ad slot that holds them.
                for (View holder = view; !(context instanceof Activity) && holder.getParent() instanceof View; ) {
                    holder = (View) holder.getParent();
                    context = holder.getContext();
                }
                context.startActivity(new Intent(context, ShopActivity.class));
                return;
            }
            case 1:
                return;
            case 4:
                ((SheetExportOverlayView) owner).close();
                return;
            case 2: {
                MessageDialog dialog = (MessageDialog) owner;
                if (dialog.cancelable) dialog.dialog.dismiss();
                return;
            }
            case 10: {
                SelectableItem item = (SelectableItem) owner;
                SelectionGroup group = item.group;
                if (group == null) return;
                if (!group.selectedItems.isEmpty()) item.setSelected(!item.selected);
                else if (group.selectionListener != null) group.selectionListener.onSelectionChanged(1, item.position, item);
                return;
            }
        }
    }
}
