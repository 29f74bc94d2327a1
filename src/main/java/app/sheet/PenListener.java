/*
 * Reacts to pen-panel events for SheetFragment. Selecting a sheet closes the drawer, clears the
 * back handler and slides the bubble menu up. Showing the demo pen fades the demo view in.
 * Choosing a pen fades the demo view out and passes the pen through preferences to the sheet view.
 * applyPenToDemo sizes the demo view's two painters from the pen at the current zoom.
 */
package app.sheet;

import kotlin.jvm.internal.Intrinsics;

import android.view.animation.AccelerateDecelerateInterpolator;

import animation.SheetAnimatorListener;
import app.util.DensityUtil;
import app.editor.DrawableElement;
import app.pen.PenChangeListener;
import app.prefs.PreferencesAccess;
import app.stroke.BaseStroke;
import app.ui.binding.MainBinding;

import com.gallalor.sheetofpaper.PenDemoView;

public final class PenListener implements PenChangeListener {
    public void onSheetSelected(final DrawableElement drawableElement) {
        Intrinsics.checkNotNullParameter(drawableElement, "obj");
        final SheetFragment owner = this.owner;
        owner.closeDrawerLater();
        // With backHandler cleared, the fragment no longer has a stored back action after a sheet
        // is selected.
        owner.backHandler = null;
        final MainBinding binding = owner.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        binding.bubbleMenu.animate().setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(-DensityUtil.dpToPx(owner.requireContext(), 44) - owner.getSystemInsets().top).setListener(new SheetAnimatorListener(owner, 3)).start();
    }

    public void onDemoPenShown(final BaseStroke baseStroke) {
        final SheetFragment owner = this.owner;
        final MainBinding binding = owner.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        final PenDemoView penDemoView = binding.penDemoView;
        Intrinsics.checkNotNullExpressionValue(penDemoView, "penDemoView");
        owner.setViewVisibleAnimated(penDemoView, true);
    }

    public void applyPenToDemo(final BaseStroke baseStroke) {
        Intrinsics.checkNotNullParameter(baseStroke, "pen");
        final MainBinding binding = owner.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        final float zoom = binding.sheetOfPaperView.getZoom();
        final PenDemoView penDemo = binding.penDemoView;
        penDemo.getClass();
        // The outline is a tenth of the pen width, at least 0.2, times zoom: width 10 at zoom 2
        // gives 2.0.
        final float outlineWidth = Math.max(0.2f, baseStroke.width * 1.0f / 10.0f) * zoom;
        penDemo.doubleStroke = BaseStroke.isTransparent(baseStroke.color);
        final BaseStroke copy = baseStroke.copy();
        // The outer painter is the pen width times zoom, at least 1: width 10 at zoom 2 gives 20.
        final float max2 = Math.max(1.0f, baseStroke.width * zoom);
        copy.getClass();
        copy.width = Math.max(1.0f, max2);
        penDemo.penPainter = copy;
        // For a transparent pen color, the outer painter becomes opaque black, and the inner
        // painter keeps the pen's own color on top of it.
        if (penDemo.doubleStroke) {
            copy.color = -16777216;
        }
        final BaseStroke copy2 = baseStroke.copy();
        // The inner painter is the outer width minus twice the outline, at least 1: 20 - 2 * 2.0
        // gives 16.
        final float max3 = Math.max(1.0f, penDemo.penPainter.width - outlineWidth * 2.0f);
        copy2.getClass();
        copy2.width = Math.max(1.0f, max3);
        penDemo.secondPenPainter = copy2;
        // invalidate makes the demo view redraw with the new painters.
        penDemo.invalidate();
    }

    public void onPenChanged(final BaseStroke baseStroke) {
        Intrinsics.checkNotNullParameter(baseStroke, "pen");
        final SheetFragment owner = this.owner;
        MainBinding binding = owner.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        final PenDemoView penDemoView = binding.penDemoView;
        Intrinsics.checkNotNullExpressionValue(penDemoView, "penDemoView");
        owner.setViewVisibleAnimated(penDemoView, false);
        final MainBinding binding2 = owner.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The pen goes through PreferencesAccess.savePen before it reaches the sheet.
        final BaseStroke adjustedPen = PreferencesAccess.savePen(owner.requireContext(), baseStroke);
        binding2.sheetOfPaperView.setPen(adjustedPen);
    }

    public final SheetFragment owner;

    public PenListener(final SheetFragment owner) {
        super();
        this.owner = owner;
    }
}
