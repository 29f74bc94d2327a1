package app.sheet;

import A5.h;

import android.app.Dialog;
import android.graphics.RectF;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;

import app.analytics.AnalyticsTracker;
import app.buttons.ButtonSpec;
import app.callbacks.CloseCallback;
import app.dialog.MessageDialog;
import app.dialog.SendReportAction;
import app.editor.DrawableElement;
import app.editor.ElementManager;
import app.editor.ToolMode;
import app.saving.SaveController;
import app.ui.binding.MainBinding;
import app.widget.SliderControl;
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
        // Kind 4 and any kind outside 0 to 9 both only refresh the sheets.
        switch (this.kind) {
            case 0: {
                final SheetFragment owner = this.owner;
                h.e(owner, "this$0");
                owner.setFullscreen(false);
                return;
            }
            case 1: {
                final SheetFragment owner2 = this.owner;
                h.e(owner2, "this$0");
                final SliderControl sliderControl = owner2.sliderControl;
                h.b(sliderControl);
                sliderControl.refresh();
                return;
            }
            case 2: {
                final SheetFragment sheetFragment = this.owner;
                h.e(sheetFragment, "this$0");
                sheetFragment.refreshSheets();
                final MainBinding binding = sheetFragment.binding;
                if (binding != null) {
                    final MaterialCardView locateDrawing = binding.locateDrawing;
                    h.d(locateDrawing, "locateDrawing");
                    // After the sheets refresh, the locate button is always faded out.
                    sheetFragment.setViewVisibleAnimated(locateDrawing, false);
                    return;
                } else {
                    h.i("b");
                    throw null;
                }
            }
            case 3: {
                final SheetFragment sheetFragment2 = this.owner;
                h.e(sheetFragment2, "this$0");
                final MainBinding binding2 = sheetFragment2.binding;
                if (binding2 == null) {
                    h.i("b");
                    throw null;
                }
                // The locate button shows only when the sheet has visible elements but none of
                // them lie in the viewed area. Every other case, including a missing or unready
                // saver, falls through and hides it.
                if (binding2.sheetOfPaper.getVisibleElementsCount() > 0) {
                    final SaveController sheetSaver = sheetFragment2.sheetSaver;
                    if (sheetSaver != null && sheetSaver.isReady()) {
                        final MainBinding binding3 = sheetFragment2.binding;
                        if (binding3 == null) {
                            h.i("b");
                            throw null;
                        }
                        final ElementManager sheet = binding3.sheetOfPaper.getSheet();
                        final MainBinding binding3b = sheetFragment2.binding;
                        if (binding3b == null) {
                            h.i("b");
                            throw null;
                        }
                        final RectF visibleSheetFragment = binding3b.sheetOfPaper.getVisibleSheetFragment();
                        final ArrayList<DrawableElement> visibleElements = new ArrayList<>();
                        // A null viewed area counts every element as in view, so the button stays
                        // hidden. Example: three elements, all off-screen, leave the list empty
                        // and the button is shown.
                        for (final DrawableElement element : (ArrayList<DrawableElement>) sheet.getElements()) {
                            if (visibleSheetFragment != null && !visibleSheetFragment.intersect(element.getBounds())) {
                                continue;
                            }
                            visibleElements.add(element);
                        }
                        final boolean b = visibleElements.isEmpty();
                        final MainBinding binding3c = sheetFragment2.binding;
                        if (binding3c == null) {
                            h.i("b");
                            throw null;
                        }
                        final MaterialCardView locateDrawing2 = binding3c.locateDrawing;
                        h.d(locateDrawing2, "locateDrawing");
                        sheetFragment2.setViewVisibleAnimated(locateDrawing2, b);
                        return;
                    }
                }
                final MainBinding binding4 = sheetFragment2.binding;
                if (binding4 != null) {
                    final MaterialCardView locateDrawing3 = binding4.locateDrawing;
                    h.d(locateDrawing3, "locateDrawing");
                    sheetFragment2.setViewVisibleAnimated(locateDrawing3, false);
                    return;
                } else {
                    h.i("b");
                    throw null;
                }
            }
            case 4: {
                final SheetFragment owner3 = this.owner;
                h.e(owner3, "this$0");
                owner3.refreshSheets();
                return;
            }
            case 5: {
                final SheetFragment sheetFragment3 = this.owner;
                h.e(sheetFragment3, "this$0");
                // Skipped when s() returns null.
                if (sheetFragment3.s() != null) {
                    final SaveController sheetSaver2 = sheetFragment3.sheetSaver;
                    SheetFile sheet;
                    if (sheetSaver2 != null) {
                        sheet = sheetSaver2.sheet;
                    } else {
                        sheet = null;
                    }
                    final Window window = sheetFragment3.X().getWindow();
                    boolean value;
                    // Editing is possible only when nothing is pending close, the screen is not
                    // fullscreen, and the sheet is valid, closed and has zero invalid lines. In
                    // that case the picker's imageLoaded decides. If any check fails, value is
                    // true.
                    if (!sheetFragment3.closePending && !sheetFragment3.fullscreen && sheet != null
                            && sheet.valid && sheet.invalidLines == 0 && sheet.closed) {
                        final MainBinding binding5 = sheetFragment3.binding;
                        if (binding5 == null) {
                            h.i("b");
                            throw null;
                        }
                        value = binding5.imagePicker.imageLoaded;
                    } else {
                        value = true;
                    }
                    // The menu is shown only when value is false. Example: a loaded sheet with one
                    // invalid line gives value true, a hidden menu and VIEW mode.
                    final boolean b2 = !value;
                    final MainBinding binding6 = sheetFragment3.binding;
                    if (binding6 == null) {
                        h.i("b");
                        throw null;
                    }
                    final LinearLayoutCompat menu = binding6.menu;
                    h.d(menu, "menu");
                    sheetFragment3.setViewVisibleAnimated(menu, b2);
                    if (value) {
                        final MainBinding binding7 = sheetFragment3.binding;
                        if (binding7 == null) {
                            h.i("b");
                            throw null;
                        }
                        ToolMode toolMode;
                        // Fullscreen switches to frame selection and anything else to VIEW mode.
                        // Either switch takes 300 ms.
                        if (sheetFragment3.fullscreen) {
                            toolMode = ToolMode.FRAME_SELECTION;
                        } else {
                            toolMode = ToolMode.VIEW;
                        }
                        binding7.sheetOfPaper.setModeAnimated(toolMode, 300L);
                    } else {
                        final MainBinding binding8 = sheetFragment3.binding;
                        if (binding8 == null) {
                            h.i("b");
                            throw null;
                        }
                        binding8.sheetOfPaper.setModeAnimated(ToolMode.EDIT, 300L);
                    }
                    // The 1024 window flag is added only when value is true outside fullscreen. It
                    // is cleared in every other case.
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
                h.e(owner4, "this$0");
                final MainBinding binding9 = owner4.binding;
                if (binding9 != null) {
                    // Fades the sheet to full opacity over 300 ms after a 50 ms delay. Kind 8 does
                    // the same without the report.
                    binding9.sheetOfPaper.animate().setStartDelay(50L).alpha(1.0f).setDuration(300L).start();
                    AnalyticsTracker.report();
                    return;
                } else {
                    h.i("b");
                    throw null;
                }
            }
            case 7: {
                final SheetFragment sheetFragment4 = this.owner;
                h.e(sheetFragment4, "this$0");
                final MainBinding binding10 = sheetFragment4.binding;
                if (binding10 == null) {
                    h.i("b");
                    throw null;
                }
                // Each card's alpha and enabled state come from the same test, read twice, so
                // change both together. Share needs canRedo, zoom needs reservedCount above 0, and
                // color needs a non-zero visible count. A card that fails sits at half alpha.
                final float shareAlpha = binding10.sheetOfPaper.canRedo() ? 1.0f : 0.5f;
                binding10.shareCard.setAlpha(shareAlpha);
                final MainBinding binding10b = sheetFragment4.binding;
                if (binding10b == null) {
                    h.i("b");
                    throw null;
                }
                final float alpha = binding10b.sheetOfPaper.sheet.reservedCount > 0 ? 1.0f : 0.5f;
                binding10b.zoomCard.setAlpha(alpha);
                final MainBinding binding11 = sheetFragment4.binding;
                if (binding11 == null) {
                    h.i("b");
                    throw null;
                }
                binding11.shareCard.setEnabled(binding11.sheetOfPaper.canRedo());
                final MainBinding binding12 = sheetFragment4.binding;
                if (binding12 == null) {
                    h.i("b");
                    throw null;
                }
                binding12.zoomCard.setEnabled(binding12.sheetOfPaper.sheet.reservedCount > 0);
                final MainBinding binding13 = sheetFragment4.binding;
                if (binding13 == null) {
                    h.i("b");
                    throw null;
                }
                final boolean b3 = binding13.sheetOfPaper.getSheet().getVisibleCount() != 0;
                final MainBinding binding14 = sheetFragment4.binding;
                if (binding14 == null) {
                    h.i("b");
                    throw null;
                }
                float alpha2;
                if (b3) {
                    alpha2 = 1.0f;
                } else {
                    alpha2 = 0.5f;
                }
                binding14.colorCard.setAlpha(alpha2);
                final MainBinding binding15 = sheetFragment4.binding;
                if (binding15 == null) {
                    h.i("b");
                    throw null;
                }
                binding15.colorCard.setEnabled(b3);
                final MainBinding binding16 = sheetFragment4.binding;
                if (binding16 == null) {
                    h.i("b");
                    throw null;
                }
                // With nothing visible, the locate button is hidden as well.
                if (binding16.sheetOfPaper.getSheet().getVisibleCount() == 0) {
                    final MainBinding binding17 = sheetFragment4.binding;
                    if (binding17 == null) {
                        h.i("b");
                        throw null;
                    }
                    final MaterialCardView locateDrawing4 = binding17.locateDrawing;
                    h.d(locateDrawing4, "locateDrawing");
                    sheetFragment4.setViewVisibleAnimated(locateDrawing4, false);
                }
                return;
            }
            case 8: {
                final SheetFragment owner5 = this.owner;
                h.e(owner5, "this$0");
                final MainBinding binding18 = owner5.binding;
                if (binding18 == null) {
                    h.i("b");
                    throw null;
                }
                binding18.sheetOfPaper.animate().setStartDelay(50L).alpha(1.0f).setDuration(300L).start();
                return;
            }
            case 9: {
                final SheetFragment owner6 = this.owner;
                h.e(owner6, "this$0");
                final g.g_2 host = owner6.X();
                final MessageDialog messageDialog = new MessageDialog(host);
                // Title and message are stored in the fields and, when the views already exist,
                // written to them directly.
                messageDialog.title = "Sheet is defected";
                final TextView titleView = messageDialog.titleView;
                if (titleView != null) {
                    titleView.setText("Sheet is defected");
                }
                messageDialog.message = "This sheet is completely defected. We tried our best to fix it, but with no result.\nIf you have something valuable here, you can send us it and we will try to recover your work.\n\nSorry for that :(";
                final TextView messageView = messageDialog.messageView;
                if (messageView != null) {
                    messageView.setText("This sheet is completely defected. We tried our best to fix it, but with no result.\nIf you have something valuable here, you can send us it and we will try to recover your work.\n\nSorry for that :(");
                }
                final SendReportAction positiveListener = new SendReportAction();
                final ButtonSpec sendButton = new ButtonSpec("Send", 0, positiveListener);
                final Dialog dialog = messageDialog.dialog;
                // A button is attached at once only if the dialog is already showing. The field is
                // set in every case.
                if (dialog.isShowing()) {
                    messageDialog.addButton(sendButton, messageDialog.positiveButtonView);
                }
                messageDialog.positiveButton = sendButton;
                // The close button is routed to SheetClickListener kind 0 on this fragment.
                final SheetClickListener sheetClickListener = new SheetClickListener(owner6, 0);
                final ButtonSpec closeButton = new ButtonSpec("Close", 0, sheetClickListener);
                if (dialog.isShowing()) {
                    messageDialog.addButton(closeButton, messageDialog.negativeButtonView);
                }
                messageDialog.negativeButton = closeButton;
                messageDialog.messageGravity = 17;
                // Not cancelable on either the Dialog or the wrapper, so the back key does not
                // dismiss it.
                dialog.setCancelable(false);
                messageDialog.cancelable = false;
                messageDialog.closeListener = new CloseCallback(13);
                messageDialog.show();
                return;
            }
            default: {
                final SheetFragment owner7 = this.owner;
                h.e(owner7, "this$0");
                owner7.refreshSheets();
                return;
            }
        }
    }
}
