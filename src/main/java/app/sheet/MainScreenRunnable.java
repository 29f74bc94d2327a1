/*
 * UI tasks for SheetFragment, chosen by a kind fixed at construction. They cover leaving
 * fullscreen, refreshing the slider and buttons, showing or hiding the locate-drawing card,
 * syncing the menu, tool mode and a window flag with the sheet's state, fading the sheet view in,
 * setting the enabled state of the undo, redo and selection cards, and showing a dialog for a
 * broken sheet. Nearly every path reads the fragment's binding and throws
 * UninitializedPropertyAccessException naming "b" when it is null. So these tasks must run only
 * after the binding is created.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.graphics.RectF;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;

import app.analytics.AnalyticsTracker;
import app.dialog.ButtonSpec;
import app.dialog.MessageDialog;
import app.dialog.SendReportAction;
import app.editor.DrawableElement;
import app.editor.ElementManager;
import app.editor.ToolMode;
import app.saving.SaveController;
import app.ui.binding.MainBinding;
import app.slider.SliderControl;
import androidx.fragment.app.FragmentActivity;
import sheet.SheetFile;

import java.util.ArrayList;

public final class MainScreenRunnable implements Runnable {
    public final int kind;
    public final SheetFragment owner;

    public MainScreenRunnable(final SheetFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 4 and any kind outside 0 to 9 both only update the buttons.
        switch (this.kind) {
            case 0: {
                final SheetFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.setFullscreen(false);
                return;
            }
            case 1: {
                final SheetFragment owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                final SliderControl sliderControl = owner2.sliderControl;
                // Kind 1 requires sliderControl to be set; checkNotNull throws otherwise.
                Intrinsics.checkNotNull(sliderControl);
                sliderControl.refresh();
                return;
            }
            case 2: {
                final SheetFragment sheetFragment = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
                sheetFragment.updateButtons();
                final MainBinding binding = sheetFragment.binding;
                if (binding != null) {
                    final MaterialCardView locateDrawing = binding.eraserCard;
                    Intrinsics.checkNotNullExpressionValue(locateDrawing, "locateDrawing");
                    // After the buttons update, the locate button is always faded out.
                    sheetFragment.setViewVisibleAnimated(locateDrawing, false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
            }
            case 3: {
                final SheetFragment sheetFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment2, "this$0");
                final MainBinding binding2 = sheetFragment2.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // The card is considered only when the view has visible elements and the saver
                // exists and is ready; in every other case control falls through to fade the card
                // out.
                if (binding2.sheetOfPaperView.getVisibleElementsCount() > 0) {
                    final SaveController sheetSaver = sheetFragment2.sheetSaver;
                    if (sheetSaver != null && sheetSaver.isReady()) {
                        final MainBinding binding3 = sheetFragment2.binding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        final ElementManager sheet = binding3.sheetOfPaperView.getSheet();
                        final MainBinding binding3b = sheetFragment2.binding;
                        if (binding3b == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        final RectF visibleSheetFragment = binding3b.sheetOfPaperView.getVisibleSheetFragment();
                        final ArrayList<DrawableElement> visibleElements = new ArrayList<>();
                        // An element counts as in view when there is no visible rectangle or the
                        // rectangle meets its bounds.
                        for (final DrawableElement element : (ArrayList<DrawableElement>) sheet.getDrawables()) {
                            if (visibleSheetFragment != null && !visibleSheetFragment.intersect(element.bounds)) {
                                continue;
                            }
                            visibleElements.add(element);
                        }
                        // The card is shown only when no element is in view: for example, 5 drawn
                        // elements all scrolled off screen leave the list empty, so b is true and
                        // the locate card fades in.
                        final boolean b = visibleElements.isEmpty();
                        final MainBinding binding3c = sheetFragment2.binding;
                        if (binding3c == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        final MaterialCardView locateDrawing2 = binding3c.eraserCard;
                        Intrinsics.checkNotNullExpressionValue(locateDrawing2, "locateDrawing");
                        sheetFragment2.setViewVisibleAnimated(locateDrawing2, b);
                        return;
                    }
                }
                final MainBinding binding4 = sheetFragment2.binding;
                if (binding4 != null) {
                    final MaterialCardView locateDrawing3 = binding4.eraserCard;
                    Intrinsics.checkNotNullExpressionValue(locateDrawing3, "locateDrawing");
                    sheetFragment2.setViewVisibleAnimated(locateDrawing3, false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
            }
            case 4: {
                final SheetFragment owner3 = this.owner;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                owner3.updateButtons();
                return;
            }
            case 5: {
                final SheetFragment sheetFragment3 = this.owner;
                // Kind 5 decides whether the sheet is editable: it makes the menu and edit mode
                // available only for a healthy sheet with no image being placed.
                Intrinsics.checkNotNullParameter(sheetFragment3, "this$0");
                // Skipped when getActivity() returns null.
                if (sheetFragment3.getActivity() != null) {
                    final SaveController sheetSaver2 = sheetFragment3.sheetSaver;
                    SheetFile sheet;
                    if (sheetSaver2 != null) {
                        sheet = sheetSaver2.sheet;
                    } else {
                        sheet = null;
                    }
                    // getActivity was checked just above, so requireActivity does not throw here.
                    final Window window = sheetFragment3.requireActivity().getWindow();
                    boolean value;
                    // Editing needs no close pending, no fullscreen, and a loaded sheet that is
                    // valid, closed and has zero invalid lines; then value follows the image
                    // picker's imageLoaded flag, and otherwise value is true.
                    if (!sheetFragment3.closePending && !sheetFragment3.fullscreen && sheet != null
                            && sheet.valid && sheet.invalidLines == 0 && sheet.closed) {
                        final MainBinding binding5 = sheetFragment3.binding;
                        if (binding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        value = binding5.imagePickerView.imageLoaded;
                    } else {
                        value = true;
                    }
                    // The menu fades in only when value is false, that is, for a healthy sheet
                    // while no image is loaded in the picker.
                    final boolean b2 = !value;
                    final MainBinding binding6 = sheetFragment3.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    final LinearLayoutCompat menu = binding6.indentCardLayout;
                    Intrinsics.checkNotNullExpressionValue(menu, "menu");
                    sheetFragment3.setViewVisibleAnimated(menu, b2);
                    if (value) {
                        final MainBinding binding7 = sheetFragment3.binding;
                        if (binding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        ToolMode toolMode;
                        // When editing is not allowed, fullscreen picks frame selection and
                        // anything else picks view mode; either change animates over 300 ms.
                        if (sheetFragment3.fullscreen) {
                            toolMode = ToolMode.FRAME_SELECTION;
                        } else {
                            toolMode = ToolMode.VIEW;
                        }
                        binding7.sheetOfPaperView.setModeAnimated(toolMode, 300L);
                    } else {
                        final MainBinding binding8 = sheetFragment3.binding;
                        if (binding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        binding8.sheetOfPaperView.setModeAnimated(ToolMode.EDIT, 300L);
                    }
                    // Window flag 1024 is added only for the non-editing, non-fullscreen case: for
                    // example, a pending close outside fullscreen adds it, while fullscreen always
                    // clears it.
                    if (value && !sheetFragment3.fullscreen) {
                        window.addFlags(1024);
                    } else {
                        window.clearFlags(1024);
                    }
                }
                return;
            }
            case 6: {
                final SheetFragment owner4 = this.owner;
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                final MainBinding binding9 = owner4.binding;
                if (binding9 != null) {
                    // Fades the sheet view to full opacity over 300 ms after a 50 ms delay, then
                    // reports to AnalyticsTracker; kind 8 does the same fade without the report.
                    binding9.sheetOfPaperView.animate().setStartDelay(50L).alpha(1.0f).setDuration(300L).start();
                    AnalyticsTracker.report();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
            }
            case 7: {
                final SheetFragment sheetFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment4, "this$0");
                final MainBinding binding10 = sheetFragment4.binding;
                if (binding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // A card shown at half alpha is also disabled, so the look matches whether it
                // reacts: redo follows canRedo and undo follows reservedCount above 0.
                final float shareAlpha = binding10.sheetOfPaperView.canRedo() ? 1.0f : 0.5f;
                binding10.scaleCard.setAlpha(shareAlpha);
                final MainBinding binding10b = sheetFragment4.binding;
                if (binding10b == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                final float alpha = binding10b.sheetOfPaperView.sheet.reservedCount > 0 ? 1.0f : 0.5f;
                binding10b.paperUndo.setAlpha(alpha);
                final MainBinding binding11 = sheetFragment4.binding;
                if (binding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding11.scaleCard.setEnabled(binding11.sheetOfPaperView.canRedo());
                final MainBinding binding12 = sheetFragment4.binding;
                if (binding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding12.paperUndo.setEnabled(binding12.sheetOfPaperView.sheet.reservedCount > 0);
                final MainBinding binding13 = sheetFragment4.binding;
                if (binding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // The selection card is enabled only while the sheet has visible elements.
                final boolean b3 = binding13.sheetOfPaperView.getSheet().getVisibleCount() != 0;
                final MainBinding binding14 = sheetFragment4.binding;
                if (binding14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                float alpha2;
                if (b3) {
                    alpha2 = 1.0f;
                } else {
                    alpha2 = 0.5f;
                }
                binding14.slideSelectableCard.setAlpha(alpha2);
                final MainBinding binding15 = sheetFragment4.binding;
                if (binding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding15.slideSelectableCard.setEnabled(b3);
                final MainBinding binding16 = sheetFragment4.binding;
                if (binding16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // With nothing visible there is nothing to locate, so the locate card is faded out
                // as well.
                if (binding16.sheetOfPaperView.getSheet().getVisibleCount() == 0) {
                    final MainBinding binding17 = sheetFragment4.binding;
                    if (binding17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    final MaterialCardView locateDrawing4 = binding17.eraserCard;
                    Intrinsics.checkNotNullExpressionValue(locateDrawing4, "locateDrawing");
                    sheetFragment4.setViewVisibleAnimated(locateDrawing4, false);
                }
                return;
            }
            case 8: {
                final SheetFragment owner5 = this.owner;
                Intrinsics.checkNotNullParameter(owner5, "this$0");
                final MainBinding binding18 = owner5.binding;
                if (binding18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                binding18.sheetOfPaperView.animate().setStartDelay(50L).alpha(1.0f).setDuration(300L).start();
                return;
            }
            case 9: {
                final SheetFragment owner6 = this.owner;
                Intrinsics.checkNotNullParameter(owner6, "this$0");
                final FragmentActivity host = owner6.requireActivity();
                final MessageDialog messageDialog = new MessageDialog(host);
                // Title and message are stored on the dialog and also pushed into its views when
                // those already exist.
                messageDialog.titleText = "Sheet is defected";
                final TextView titleView = messageDialog.titleView;
                if (titleView != null) {
                    titleView.setText("Sheet is defected");
                }
                messageDialog.messageText = "This sheet is completely defected. We tried our best to fix it, but with no result.\nIf you have something valuable here, you can send us it and we will try to recover your work.\n\nSorry for that :(";
                final TextView messageView = messageDialog.messageView;
                if (messageView != null) {
                    messageView.setText("This sheet is completely defected. We tried our best to fix it, but with no result.\nIf you have something valuable here, you can send us it and we will try to recover your work.\n\nSorry for that :(");
                }
                final SendReportAction positiveListener = new SendReportAction();
                final ButtonSpec sendButton = new ButtonSpec("Send", 0, positiveListener);
                final Dialog dialog = messageDialog.dialog;
                // Buttons are bound to their views right away only if the dialog is already
                // showing; in any case they are stored for show() to use.
                if (dialog.isShowing()) {
                    messageDialog.bindButton(sendButton, messageDialog.positiveButton);
                }
                messageDialog.positiveInfo = sendButton;
                // Close runs SheetClickListener with kind 0 for this fragment.
                final SheetClickListener sheetClickListener = new SheetClickListener(owner6, 0);
                final ButtonSpec closeButton = new ButtonSpec("Close", 0, sheetClickListener);
                if (dialog.isShowing()) {
                    messageDialog.bindButton(closeButton, messageDialog.negativeButton);
                }
                messageDialog.negativeInfo = closeButton;
                messageDialog.gravity = 17;
                // The dialog cannot be cancelled, so it leaves the screen only through Send or
                // Close.
                dialog.setCancelable(false);
                messageDialog.cancelable = false;
                messageDialog.show();
                return;
            }
            default: {
                final SheetFragment owner7 = this.owner;
                Intrinsics.checkNotNullParameter(owner7, "this$0");
                owner7.updateButtons();
                return;
            }
        }
    }
}
