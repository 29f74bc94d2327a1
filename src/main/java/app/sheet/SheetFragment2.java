/*
 * Drives the saved-sheets bottom sheet. onViewCreated wires the header cards and FAB to
 * SheetAction kinds and sets up an auto-column grid. It also starts a background load of sheets
 * from SheetRepository and attaches HeaderScrollListener. The list's top padding is the peek
 * offset, and scrollFraction measures scrolling against it, so the scroll listener and
 * setSelectionMode both place and shade the header from that value. Selection events arrive in
 * onSelectionChanged, which opens a sheet, enters selection mode, or leaves it once nothing is
 * selected. removeSheets deletes sheets after confirmation, while dismiss and collapse animate the
 * sheet away.
 */
package app.sheet;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.xrecycler.AutoGridLayoutManager;
import com.gallalor.xrecycler.XRecyclerView;

import app.ads.ConsentListener;
import app.ads.ConsentManager;
import animation.SheetAnimatorListener;
import widgets.AnimatorStarter;
import operations.GroupOperation;
import app.files.FileUtils;
import app.util.ViewUtils;
import app.compat.CompatUtils;
import app.dialog.ButtonSpec;
import app.dialog.DismissClickListener;
import app.dialog.MessageDialog;
import app.dispatch.PurchaseCallback;
import app.dispatch.DispatchTask;
import app.dialog.DialogStyler;
import app.ui.gallery.SheetItem;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import app.saving.SaveRequest;
import app.saving.SheetRepository;
import storage.SheetDirectories;
import time.Clock;
import app.ui.binding.MainContentBinding;
import kotlin.jvm.internal.Intrinsics;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;

import selection.GroupTask;
import selection.SelectableItem;
import selection.SelectedItemFilter;
import selection.SelectionGroup;
import selection.SelectionListener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom sheet listing saved sheets in an auto-sized grid, with a selection mode for sharing and
 * deleting them. binding is null until onCreateView runs, and every method that needs it throws while it is
 * still null.
 */
public final class SheetFragment2 extends BaseSheetFragment implements ConsentListener, SelectionListener {
    public MainContentBinding binding;
    /**
     * Chooses the peek offset: 170 dp when true and 67 dp when false, plus the top system inset.
     * collapse sets it to false, and handleBackPressed collapses only while it is true.
     */
    public boolean expanded;
    /**
     * Replaced on each setSelectionMode call after the previous animator is cancelled;
     * AnimatorAction starts and cancels it around the header animation.
     */
    public ValueAnimator elevationAnimator = null;
    /**
     * Passed to MainActivity2.showSheetFragment when a sheet is opened; dismiss sets it to null,
     * so it must be read before dismissing.
     */
    public Uri pendingUri = null;
    /**
     * Assigned only in setSelectionMode; HeaderScrollListener reads it to choose the header
     * styling, and handleBackPressed reads it to decide what back does.
     */
    public boolean selectionMode = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() == null) {
            new Bundle();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view is inflated without attaching it, and the fragment framework attaches the
        // returned root.
        MainContentBinding inflate = MainContentBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = inflate;
        if (inflate != null) {
            ConstraintLayout constraintLayout = inflate.rootView;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
            return constraintLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes the listener registered in onResume, so each registration is matched by exactly one
        // removal.
        ConsentManager.INSTANCE.removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        requireActivity().getWindow().clearFlags(1024);
        Clock.setLightStatusBar(requireActivity().getWindow(), false);
        // Matched by the removal in onPause.
        ConsentManager.INSTANCE.addListener(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        MainContentBinding mainContentBinding = this.binding;
        if (mainContentBinding != null) {
            // cardTop gets a DismissClickListener. The other cards map to SheetAction kinds 0 to
            // 3, and the FAB to kind 4, which SheetAction handles in its default case.
            mainContentBinding.cardTop.setOnClickListener(new DismissClickListener());
            MainContentBinding mainContentBinding2 = this.binding;
            if (mainContentBinding2 != null) {
                mainContentBinding2.cardBottom.setOnClickListener(new SheetAction(this, 0));
                MainContentBinding mainContentBinding3 = this.binding;
                if (mainContentBinding3 != null) {
                    // The footer toolbar starts hidden; setSelectionMode animates it in and out.
                    mainContentBinding3.linearFooter.setVisibility(8);
                    MainContentBinding mainContentBinding4 = this.binding;
                    if (mainContentBinding4 != null) {
                        mainContentBinding4.cardMiddle.setOnClickListener(new SheetAction(this, 1));
                        MainContentBinding mainContentBinding5 = this.binding;
                        if (mainContentBinding5 != null) {
                            mainContentBinding5.cardSide.setOnClickListener(new SheetAction(this, 2));
                            MainContentBinding mainContentBinding6 = this.binding;
                            if (mainContentBinding6 != null) {
                                mainContentBinding6.cardExtra.setOnClickListener(new SheetAction(this, 3));
                                MainContentBinding mainContentBinding7 = this.binding;
                                if (mainContentBinding7 != null) {
                                    mainContentBinding7.fabExtended.setOnClickListener(new SheetAction(this, 4));
                                    MainContentBinding mainContentBinding8 = this.binding;
                                    if (mainContentBinding8 != null) {
                                        // The list is marked as fixed size, so adapter changes do
                                        // not make it re-measure itself.
                                        mainContentBinding8.recyclerList.setHasFixedSize(true);
                                        MainContentBinding b3 = this.binding;
                                        if (b3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                            throw null;
                                        }
                                        // 160 dp is the target cell width, and the grid fits as
                                        // many cells of that width as the width allows.
                                        int itemWidth = DensityUtil.dpToPx(requireContext(), 160);
                                        XRecyclerView xRecyclerView = b3.recyclerList;
                                        RecyclerView.LayoutManager layoutManager = xRecyclerView.getLayoutManager();
                                        // An existing AutoGridLayoutManager is reused, and its
                                        // span count is recomputed now if it is attached to a
                                        // view. Otherwise a new manager carrying the width is
                                        // installed.
                                        if (layoutManager instanceof AutoGridLayoutManager) {
                                            int columns;
                                            AutoGridLayoutManager autoGridLayoutManager = (AutoGridLayoutManager) layoutManager;
                                            if (itemWidth > 0) {
                                                autoGridLayoutManager.itemWidth = itemWidth;
                                                View view3 = autoGridLayoutManager.attachedView;
                                                if (view3 != null) {
                                                    // As many columns of the item width as fit, at least one
                                                    int width = (view3.getWidth() - view3.getPaddingLeft()) - view3.getPaddingRight();
                                                    int currentItemWidth = autoGridLayoutManager.itemWidth;
                                                    // Example: 1080 px of width minus 16 px of padding,
                                                    // with a 440 px item width (160 dp at density 2.75),
                                                    // gives 1064 / 440 = 2 columns. A view narrower than
                                                    // one item gives 0, which is raised to 1.
                                                    int spanCount = width / currentItemWidth;
                                                    columns = 1;
                                                    if (spanCount >= 1) {
                                                        columns = spanCount;
                                                    }
                                                    autoGridLayoutManager.setSpanCount(columns);
                                                }
                                                // Layout is requested whether or not the span count
                                                // was recomputed here.
                                                xRecyclerView.requestLayout();
                                            } else {
                                                throw new IllegalArgumentException("Item width must be greater than 0");
                                            }
                                        } else {
                                            xRecyclerView.getContext();
                                            AutoGridLayoutManager autoGridLayoutManager = new AutoGridLayoutManager();
                                            autoGridLayoutManager.itemWidth = itemWidth;
                                            if (itemWidth > 0) {
                                                xRecyclerView.setLayoutManager(autoGridLayoutManager);
                                            } else {
                                                throw new IllegalArgumentException("Item width must be greater than 0");
                                            }
                                        }
                                        MainContentBinding mainContentBinding9 = this.binding;
                                        if (mainContentBinding9 != null) {
                                            // Resets the container's horizontal shift and shows
                                            // the title, which is the state
                                            // setSelectionMode(false) animates back to.
                                            mainContentBinding9.linearContainer.setTranslationX(0.0f);
                                            MainContentBinding mainContentBinding10 = this.binding;
                                            if (mainContentBinding10 != null) {
                                                mainContentBinding10.textTitle.setVisibility(0);
                                                MainContentBinding mainContentBinding11 = this.binding;
                                                if (mainContentBinding11 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                    throw null;
                                                }
                                                SelectionGroup adapter = mainContentBinding11.recyclerList.requireXAdapter();
                                                Intrinsics.checkNotNullExpressionValue(adapter, "requireXAdapter(...)");
                                                // Registering as the selection listener routes taps
                                                // and selection events into onSelectionChanged.
                                                adapter.selectionListener = this;
                                                // A batch over the adapter's current items is
                                                // handed, along with this fragment, to the callback
                                                // the repository task receives.
                                                GroupOperation selectionBatch = new GroupOperation(adapter, adapter.dispatcher.items);
                                                SheetRepository repository = SheetRepository.getInstance(requireContext());
                                                PurchaseCallback callback = new PurchaseCallback(selectionBatch, 8, this);
                                                repository.getClass();
                                                // The repository task runs on its own new thread, so
                                                // onViewCreated returns before any sheets are
                                                // loaded.
                                                new Thread(new DispatchTask(repository, 26, callback)).start();
                                                float dpToPx = DensityUtil.dpToPx(requireContext(), 4);
                                                MainContentBinding b4 = this.binding;
                                                if (b4 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                    throw null;
                                                }
                                                // The listener receives 4 dp in pixels as the
                                                // header's full-scroll elevation; setSelectionMode
                                                // uses the same 4 dp value.
                                                b4.recyclerList.setOnScrollChangeListener(new HeaderScrollListener(dpToPx, this));
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        MainContentBinding mainContentBinding = this.binding;
        if (mainContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // touchBlock is visible while enabled is true and gone otherwise.
        mainContentBinding.touchBlock.setVisibility(enabled ? 0 : 8);
    }

    @Override
    public final void onUpdated() {
    }

    @Override
    public final boolean handleBackPressed() {
        // Back first leaves selection mode, and only when not selecting does it collapse an
        // expanded sheet. Returning true consumes the press, and false lets the host handle it.
        if (this.selectionMode) {
            setSelectionMode(false);
            MainContentBinding mainContentBinding = this.binding;
            if (mainContentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            SelectionGroup adapter = mainContentBinding.recyclerList.requireXAdapter();
            adapter.getClass();
            // This is the same adapter task SheetAction posts when it leaves selection mode.
            CompatUtils.postToMainThread(new GroupTask(adapter, 0));
            return true;
        }
        if (this.expanded) {
            collapse();
            return true;
        }
        return false;
    }

    @Override
    public final void onSelectionChanged(int event, int position, SelectableItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Events for any item other than a SheetItem are ignored entirely, including the
        // empty-selection check below.
        if (!(item instanceof SheetItem)) {
            return;
        }
        // Event 1 opens the tapped sheet and dismisses, event 5 enters selection mode, and any
        // other event only reaches the empty-selection check.
        if (event != 1) {
            if (event == 5) {
                setSelectionMode(true);
            }
        } else {
            // The sheet id, as a string, is the key MainActivity2 opens, together with pendingUri,
            // which is read before dismiss clears it.
            String str = String.valueOf(((SaveRequest) ((SheetItem) item).key).sheetId);
            str.getClass();
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity2) {
                ((MainActivity2) activity).showSheetFragment(this.pendingUri, str);
            }
            dismiss();
        }
        MainContentBinding mainContentBinding = this.binding;
        if (mainContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // For every SheetItem event an empty selection ends selection mode, so deselecting the
        // last item exits it; this also runs after event 1 has dismissed the sheet.
        if (mainContentBinding.recyclerList.requireXAdapter().selectedItems.size() == 0) {
            setSelectionMode(false);
        }
    }

    @Override
    public final void applyInsets(Rect rect, Rect rect2, Rect rect3, Rect rect4) {
        MainContentBinding b3 = this.binding;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        View header = b3.layoutContent;
        Intrinsics.checkNotNullExpressionValue(header, "header");
        // Only the header's top padding changes here: the second rectangle's top inset plus 3 dp.
        // The other padding values are kept.
        int top = rect2.top;
        int headerTop = DensityUtil.dpToPx(requireContext(), 3) + top;
        header.setPadding(header.getPaddingLeft(), headerTop, header.getPaddingRight(), header.getPaddingBottom());
        int dpToPx = DensityUtil.dpToPx(requireContext(), 8);
        MainContentBinding mainContentBinding = this.binding;
        if (mainContentBinding != null) {
            XRecyclerView xRecyclerView = mainContentBinding.recyclerList;
            // The list gets 8 dp side gutters beyond the side insets, the peek offset as its top
            // padding, and 100 dp beyond the bottom inset. Example at density 2 with insets 0, 0,
            // 0, 48 px: padding is 16, peek, 16 and 248 px.
            int left = rect.left + dpToPx;
            int peekOffset = getPeekOffset();
            int right = rect.right + dpToPx;
            int bottom = rect.bottom;
            int listBottom = DensityUtil.dpToPx(requireContext(), 100) + bottom;
            xRecyclerView.setPadding(left, peekOffset, right, listBottom);
            MainContentBinding mainContentBinding2 = this.binding;
            if (mainContentBinding2 != null) {
                int insetRight = rect.right;
                View content = mainContentBinding2.layoutContent;
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), insetRight, content.getPaddingBottom());
                MainContentBinding b6 = this.binding;
                if (b6 != null) {
                    // The bottom margin is the bottom inset minus 12 dp, which is negative when
                    // the inset is under 12 dp.
                    ViewUtils.setBottomMargin(b6.touchBlock, rect.bottom - DensityUtil.dpToPx(requireContext(), 12));
                    MainContentBinding mainContentBinding3 = this.binding;
                    if (mainContentBinding3 != null) {
                        int insetRight2 = rect.right;
                        // FAB margins are twice the 8 dp gutter beyond the right and bottom
                        // insets. Example at density 2 with a 48 px bottom inset and no right
                        // inset: 32 px right and 80 px bottom.
                        int margin = dpToPx * 2;
                        int marginRight = insetRight2 + margin;
                        int marginBottom = rect.bottom + margin;
                        View extendedFab = mainContentBinding3.fabExtended;
                        // With any other layout params type, the FAB margins are left unchanged
                        // and no layout is requested.
                        if (extendedFab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) extendedFab.getLayoutParams()).setMargins(0, 0, marginRight, marginBottom);
                            extendedFab.requestLayout();
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    public final void dismiss() {
        // pendingUri is cleared before anything else, so a caller that forwards it must read it
        // first.
        this.pendingUri = null;
        collapse();
        MainContentBinding b3 = this.binding;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // cardTop slides up by the top inset plus 114 dp over 200 ms while collapse animates the
        // padding, and SheetAnimatorListener kind 4 is attached as the listener.
        b3.cardTop.animate().translationY((-getSystemInsets().top) - DensityUtil.dpToPx(requireContext(), 114)).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new SheetAnimatorListener(this, 4)).start();
    }

    // Scroll offset relative to the list's top padding, clamped to [0, 1]
    public final float scrollFraction() {
        MainContentBinding b3 = this.binding;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        float computeVerticalScrollOffset = b3.recyclerList.computeVerticalScrollOffset();
        MainContentBinding b4 = this.binding;
        if (b4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Example: an offset of 150 px with 300 px of padding gives 0.5, and offsets of 300 px or
        // more give 1. With zero padding the float division gives infinity, which clamps to 1, or
        // NaN for a zero offset, which fails both checks and is returned as is.
        float paddingTop = computeVerticalScrollOffset / b4.recyclerList.getPaddingTop();
        if (paddingTop < 0.0f) {
            return 0.0f;
        }
        if (paddingTop > 1.0f) {
            return 1.0f;
        }
        return paddingTop;
    }

    public final void removeSheets(ArrayList sheets, boolean confirm) {
        // An empty list returns at once, so no dialog appears for an empty selection.
        int size = sheets.size();
        if (size == 0) {
            return;
        }
        // With confirm set, the user confirms first. The positive button calls back here with confirm false
        // through SheetsClickAction kind 0.
        if (confirm) {
            FragmentActivity activity = requireActivity();
            MessageDialog deleteDialog = new MessageDialog(activity);
            // The title and message differ for one sheet and for several; for several, the message
            // puts the count between two strings.
            String title = getString(size < 2 ? 2131820861 : 2131820862);
            deleteDialog.titleText = title;
            TextView titleView = deleteDialog.titleView;
            if (titleView != null) {
                titleView.setText(title);
            }
            String message = size < 2 ? getString(2131820865) : getString(2131820863) + " " + size + " " + getString(2131820864);
            deleteDialog.messageText = message;
            TextView textView = deleteDialog.messageView;
            if (textView != null) {
                textView.setText(message);
            }
            deleteDialog.styler = new DialogStyler(13);
            // If the icon lookup fails, the stack trace is printed and the dialog goes on without
            // setting the icon.
            try {
                deleteDialog.iconDrawable = ContextCompat.getDrawable(activity, 2131165412);
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteDialog.layoutStyle = 1;
            ButtonSpec cancelButton = new ButtonSpec(getString(2131820828), 2131165409, null);
            // Buttons are bound right away only when the dialog is already showing; otherwise only
            // the stored spec is set. The cancel button has no action.
            if (deleteDialog.dialog.isShowing()) {
                deleteDialog.bindButton(cancelButton, deleteDialog.negativeButton);
            }
            deleteDialog.negativeInfo = cancelButton;
            ButtonSpec deleteButton = new ButtonSpec(getString(2131820822), 2131165404, new SheetsClickAction(this, 0, sheets));
            if (deleteDialog.dialog.isShowing()) {
                deleteDialog.bindButton(deleteButton, deleteDialog.positiveButton);
            }
            deleteDialog.positiveInfo = deleteButton;
            deleteDialog.gravity = 17;
            deleteDialog.show();
            return;
        }
        MainContentBinding b3 = this.binding;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        SelectionGroup adapter = b3.recyclerList.requireXAdapter();
        // removeIf drops each item SelectedItemFilter matches, and commit applies the batch. The
        // adapter's selection decides the list change, not the sheets argument, and the list is
        // updated before any file is deleted.
        GroupOperation selectionBatch = new GroupOperation(adapter, adapter.dispatcher.items);
        ((ArrayList) selectionBatch.items).removeIf(new SelectedItemFilter(selectionBatch));
        selectionBatch.commit();
        Iterator it = sheets.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            SaveRequest saveRequest = (SaveRequest) ((SheetItem) next).key;
            // Each sheet's directory, looked up by id in its storage, is deleted first and then
            // its file.
            FileUtils.delete(((SheetDirectories) saveRequest.storage.directories).directoryFor(saveRequest.sheetId));
            FileUtils.delete(saveRequest.file);
        }
        MainContentBinding b4 = this.binding;
        if (b4 != null) {
            SelectionGroup adapter2 = b4.recyclerList.requireXAdapter();
            adapter2.getClass();
            // The same adapter task used when leaving selection mode is posted before selection
            // mode ends.
            CompatUtils.postToMainThread(new GroupTask(adapter2, 0));
            setSelectionMode(false);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    public final int getPeekOffset() {
        int i = getSystemInsets().top;
        // Example at density 2 with a 24 px top inset: 158 px when collapsed and 364 px when
        // expanded.
        return DensityUtil.dpToPx(this.expanded ? requireContext() : requireContext(), this.expanded ? 170 : 67) + i;
    }

    public final ArrayList getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        MainContentBinding b3 = this.binding;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        SelectionGroup adapter = b3.recyclerList.requireXAdapter();
        adapter.getClass();
        // The selection is copied before iterating and only SheetItem entries are kept; an empty
        // selection gives an empty list.
        for (SelectableItem selectableItem : new ArrayList<SelectableItem>(adapter.selectedItems)) {
            if (selectableItem instanceof SheetItem) {
                arrayList.add(selectableItem);
            }
        }
        return arrayList;
    }

    public final void collapse() {
        this.expanded = false;
        MainContentBinding b3 = this.binding;
        if (b3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // expanded is cleared first, so getPeekOffset returns the collapsed height. The list's top
        // padding then animates from its current value to that height over 200 ms, with
        // PaddingAnimationListener kind 1 applying each value.
        ValueAnimator duration = ValueAnimator.ofFloat(b3.recyclerList.getPaddingTop(), getPeekOffset()).setDuration(200L);
        duration.setInterpolator(new AccelerateDecelerateInterpolator());
        duration.addUpdateListener(new PaddingAnimationListener(this, 1));
        // The animator is started through AnimatorStarter on the UI thread.
        CompatUtils.runOnUiThread(new AnimatorStarter(duration, 3));
    }

    public final void setSelectionMode(boolean z) {
        this.selectionMode = z;
        MainContentBinding mainContentBinding = this.binding;
        if (mainContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        LinearLayoutCompat toolBar = mainContentBinding.linearFooter;
        Intrinsics.checkNotNullExpressionValue(toolBar, "toolBar");
        // The footer toolbar animates visible in selection mode and hidden otherwise.
        setViewVisibleAnimated(toolBar, z);
        MainContentBinding mainContentBinding2 = this.binding;
        if (mainContentBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        int width = mainContentBinding2.layoutContent.getWidth();
        MainContentBinding mainContentBinding3 = this.binding;
        if (mainContentBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The slack is half the header space left beside linearContainer, minus 3 dp. In selection
        // mode the container shifts left by the slack, capped at 80 dp; otherwise it returns to 0.
        // Example at density 2: a 1080 px header and a 600 px container give a slack of 240 − 6 =
        // 234 and a shift of min(160, 234) = 160.
        int dpToPx = (width - mainContentBinding3.linearContainer.getWidth()) / 2;
        int dpToPx2 = dpToPx - DensityUtil.dpToPx(requireContext(), 3);
        int min = z ? (int) Math.min(DensityUtil.dpToPx(requireContext(), 80), dpToPx2) : 0;
        MainContentBinding b4 = this.binding;
        if (b4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        CompatUtils.animateWithDefaults(b4.linearContainer, 300L).translationX(-(float) min).start();
        MainContentBinding b5 = this.binding;
        if (b5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The title fades out only in selection mode and only when the shift equals the whole
        // slack. Example: a slack of 100 px, below the 160 px cap, hides it; otherwise it stays
        // opaque.
        CompatUtils.animateWithDefaults(b5.textTitle, 300L).alpha((dpToPx2 != min || !z) ? 1 : 0).start();
        float dpToPx3 = DensityUtil.dpToPx(requireContext(), 4);
        // Any running elevation animation is cancelled before the new one replaces it, so two
        // animators never drive the header at once.
        ValueAnimator valueAnimator = this.elevationAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        MainContentBinding b6 = this.binding;
        if (b6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        float elevation = b6.layoutContent.getElevation();
        // The target elevation is the scroll fraction times 4 dp in selection mode and 0
        // otherwise, matching what HeaderScrollListener sets on scroll.
        ValueAnimator duration = ValueAnimator.ofFloat(elevation, z ? scrollFraction() * dpToPx3 : 0.0f).setDuration(300L);
        this.elevationAnimator = duration;
        if (duration != null) {
            duration.addUpdateListener(new ElevationAnimationListener(dpToPx3, this));
        }
        ValueAnimator valueAnimator2 = this.elevationAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.setInterpolator(new LinearInterpolator());
        }
        MainContentBinding b7 = this.binding;
        if (b7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        ViewPropertyAnimator headerAnimator = CompatUtils.animateWithDefaults(b7.layoutContent, 300L);
        // In selection mode the header returns to a translation of 0; otherwise it slides back to
        // the scroll-based offset HeaderScrollListener uses.
        float translationY = 0.0f;
        if (!z) {
            MainContentBinding b8 = this.binding;
            if (b8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            float negativePadding = -(float) b8.recyclerList.getPaddingTop();
            translationY = scrollFraction() * negativePadding;
        }
        // AnimatorAction 0 starts the elevation animator when the header animation begins, and
        // AnimatorAction 1 cancels it when the animation ends. Both animations last 300 ms.
        headerAnimator.translationY(translationY).withStartAction(new AnimatorAction(this, 0)).withEndAction(new AnimatorAction(this, 1)).start();
    }
}
