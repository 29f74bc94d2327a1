/*
 * Wraps deferred work as a Runnable selected by an integer kind. Kind 0 is the end action of
 * SheetItem's selection animation. It hides the second image when the item ended up deselected and
 * lets the row be recycled again. Any other kind, built by the three-argument constructor with
 * kind 2, resolves a requested selection against the item's selection group. It then refreshes the
 * row on the UI thread if the state changed, and counts down the latch so a waiting thread can
 * continue.
 */
package app.ui.gallery;

import app.compat.CompatUtils;
import app.ui.binding.DoubleImageCardBinding;
import selection.ItemTask;
import selection.SelectableItem;
import selection.SelectionGroup;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.google.android.gms.internal.ads.GroupMembership;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Runnable dispatched by kind. Kind 0 finishes a SheetItem selection animation. Any other kind
 * applies a selection change and then releases a latch.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final boolean flag;
    /**
     * Kind 0: the DoubleImageCardBinding; other kinds: the selection.SelectableItem whose state
     * changes.
     */
    public final Object first;
    /**
     * Kind 0: the owning SheetItem; other kinds: the CountDownLatch released at the end of run.
     */
    public final Object second;

    public DeferredAction(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    public DeferredAction(selection.SelectableItem owner, boolean flag, CountDownLatch latch) {
        this(2, owner, latch, flag);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                DoubleImageCardBinding binding = (DoubleImageCardBinding) first;
                Intrinsics.checkNotNullParameter(binding, "$b");
                SheetItem owner = (SheetItem) second;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // flag is the selection state the animation ended in; the second image stays
                // visible only when selected.
                if (!flag) {
                    binding.imageSecond.setVisibility(View.GONE);
                }
                // Undoes the non-recyclable, transient-state marking that SheetItem.unbind applied
                // before starting the animation.
                if (owner.holder != null) {
                    owner.holder.setIsRecyclable(true);
                    owner.holder.itemView.setHasTransientState(false);
                }
                break;
            default:
                selection.SelectableItem owner2 = (selection.SelectableItem) first;
                boolean oldState = owner2.selected;
                GroupMembership scrollManager = owner2.membership;
                boolean selectionDesired = flag;
                // Without a membership, the desired state is taken as is.
                if (scrollManager != null) {
                    SelectableItem item = (SelectableItem) scrollManager.item;
                    SelectionGroup selectionManager = (SelectionGroup) scrollManager.group;
                    boolean finalSelectionDecision;
                    if (selectionDesired) {
                        finalSelectionDecision = selectionManager.select(item);
                    } else {
                        Set selectionList = selectionManager.selectedItems;
                        int limit = selectionManager.spec.minSelectedItems;
                        // Deselection is refused while the group holds no more than
                        // minSelectedItems. With a minimum of 1 and only this item selected, the
                        // size 1 is not greater than 1, so the item stays selected.
                        if (selectionList.size() > limit) {
                            selectionList.remove(item);
                            finalSelectionDecision = false;
                        } else {
                            finalSelectionDecision = true;
                        }
                    }
                    // The stored state follows the group's decision, not the raw request.
                    owner2.selected = finalSelectionDecision;
                } else {
                    owner2.selected = selectionDesired;
                }
                View itemView = owner2.holder == null ? null : owner2.holder.itemView;
                // A refresh is posted only for a row that is bound, has a known position and
                // actually changed state, which avoids redundant UI work.
                if (owner2.holder != null && owner2.position != -1 && itemView != null && oldState != owner2.selected) {
                    CompatUtils.runOnUiThreadAndWait(new ItemTask(owner2, 1));
                }
                ((CountDownLatch) second).countDown();
                break;
        }
    }
}
