/*
 * Holds typed references to the views of the activity_main layout, whose root is an FDrawerLayout.
 * The lookups happen inside inflate and there is no bind method, so a binding can only come from
 * inflating the layout here. inflate finds each required child by id in a fixed order and throws
 * NullPointerException naming the first id it cannot find. The root itself fills two fields. The
 * references are fixed at construction and never looked up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaper.ImagePickerView;
import com.gallalor.sheetofpaper.PenDemoView;
import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.SimpleProgressBar;
import com.gallalor.sheetofpaper.bubblemenu.BubbleMenuView;
import com.gallalor.sheetofpaper.modules.ImageExplorer;
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;
import com.gallalor.sheetofpaper.utils.FDrawerLayout;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;

/**
 * Every field is final and points into one inflated tree; a second inflate call builds an
 * independent tree and binding.
 */
public final class MainBinding implements ViewBinding {
    /**
     * Typed as FDrawerLayout rather than View, so callers get the root's own class without a cast.
     */
    @NonNull
    public final FDrawerLayout rootView;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final MaterialCardView backToScreenCard;

    @NonNull
    public final BubbleMenuView bubbleMenu;

    @NonNull
    public final GallalorRecyclerView cardList;

    /**
     * Not found by id: it is the root, cast, because the lookups below search only the root's
     * descendants and never return the root itself.
     */
    @NonNull
    public final FDrawerLayout drawerLayout;

    @NonNull
    public final MaterialCardView emptySpaceCard;

    @NonNull
    public final MaterialCardView eraserCard;

    @NonNull
    public final ImageExplorer imageExplorer;

    @NonNull
    public final ImagePickerView imagePickerView;

    @NonNull
    public final MaterialCardView indentCard;

    @NonNull
    public final LinearLayoutCompat indentCardLayout;

    @NonNull
    public final ImageView indentCardLayoutImage;

    @NonNull
    public final MaterialCardView paperUndo;

    @NonNull
    public final GallalorRecyclerView pagePreviewList;

    @NonNull
    public final LinearLayout pagePreviewParent;

    @NonNull
    public final PenDemoView penDemoView;

    @NonNull
    public final SimpleProgressBar progressBar;

    @NonNull
    public final MaterialCardView scaleCard;

    @NonNull
    public final SheetExportOverlayView sheetExportOverlay;

    @NonNull
    public final SheetOfPaperView sheetOfPaperView;

    @NonNull
    public final LinearLayout slideLayout;

    @NonNull
    public final MaterialCardView slideSelectableCard;

    @NonNull
    public final Slider strokeWidthSlider;

    public MainBinding(@NonNull FDrawerLayout rootView, @NonNull ImageView backImage,
            @NonNull MaterialCardView backToScreenCard, @NonNull BubbleMenuView bubbleMenu,
            @NonNull GallalorRecyclerView cardList, @NonNull FDrawerLayout drawerLayout,
            @NonNull MaterialCardView emptySpaceCard, @NonNull MaterialCardView eraserCard,
            @NonNull ImageExplorer imageExplorer, @NonNull ImagePickerView imagePickerView,
            @NonNull MaterialCardView indentCard, @NonNull LinearLayoutCompat indentCardLayout,
            @NonNull ImageView indentCardLayoutImage, @NonNull MaterialCardView paperUndo,
            @NonNull GallalorRecyclerView pagePreviewList, @NonNull LinearLayout pagePreviewParent,
            @NonNull PenDemoView penDemoView, @NonNull SimpleProgressBar progressBar,
            @NonNull MaterialCardView scaleCard, @NonNull SheetExportOverlayView sheetExportOverlay,
            @NonNull SheetOfPaperView sheetOfPaperView, @NonNull LinearLayout slideLayout,
            @NonNull MaterialCardView slideSelectableCard, @NonNull Slider strokeWidthSlider) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.backToScreenCard = backToScreenCard;
        this.bubbleMenu = bubbleMenu;
        this.cardList = cardList;
        this.drawerLayout = drawerLayout;
        this.emptySpaceCard = emptySpaceCard;
        this.eraserCard = eraserCard;
        this.imageExplorer = imageExplorer;
        this.imagePickerView = imagePickerView;
        this.indentCard = indentCard;
        this.indentCardLayout = indentCardLayout;
        this.indentCardLayoutImage = indentCardLayoutImage;
        this.paperUndo = paperUndo;
        this.pagePreviewList = pagePreviewList;
        this.pagePreviewParent = pagePreviewParent;
        this.penDemoView = penDemoView;
        this.progressBar = progressBar;
        this.scaleCard = scaleCard;
        this.sheetExportOverlay = sheetExportOverlay;
        this.sheetOfPaperView = sheetOfPaperView;
        this.slideLayout = slideLayout;
        this.slideSelectableCard = slideSelectableCard;
        this.strokeWidthSlider = strokeWidthSlider;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root has no layout params from a parent and is not attached.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so parent only supplies layout params, then adds the root
     * itself; a true flag needs a non-null parent. The root is added before the lookups, so a
     * missing or mistyped view throws after the root is already in parent. If several ids are
     * missing, the message names the earliest below: with eraserCard and strokeWidthSlider both
     * missing, it names eraserCard.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each step sets id before its lookup, so on a break id still holds the id that
            // failed. Every id is searched across the whole tree under the root, not under the
            // view found before it, so nesting in the layout does not change these lookups.
            id = R.id.backImage;
            ImageView backImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.backToScreenCard;
            MaterialCardView backToScreenCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (backToScreenCard == null) {
                break missingId;
            }

            id = R.id.bubbleMenu;
            BubbleMenuView bubbleMenu = (BubbleMenuView) ViewBindings.findChildViewById(rootView, id);
            if (bubbleMenu == null) {
                break missingId;
            }

            id = R.id.cardList;
            GallalorRecyclerView cardList = (GallalorRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (cardList == null) {
                break missingId;
            }

            // The root is cast here, after four lookups. A root that is not an FDrawerLayout
            // therefore throws ClassCastException only if backImage, backToScreenCard, bubbleMenu
            // and cardList were all found; a missing one of those is reported first.
            FDrawerLayout drawerLayout = (FDrawerLayout) rootView;

            id = R.id.emptySpaceCard;
            MaterialCardView emptySpaceCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (emptySpaceCard == null) {
                break missingId;
            }

            id = R.id.eraserCard;
            MaterialCardView eraserCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (eraserCard == null) {
                break missingId;
            }

            id = R.id.imageExplorer;
            ImageExplorer imageExplorer = (ImageExplorer) ViewBindings.findChildViewById(rootView, id);
            if (imageExplorer == null) {
                break missingId;
            }

            id = R.id.imagePickerView;
            ImagePickerView imagePickerView = (ImagePickerView) ViewBindings.findChildViewById(rootView, id);
            if (imagePickerView == null) {
                break missingId;
            }

            id = R.id.indentCard;
            MaterialCardView indentCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (indentCard == null) {
                break missingId;
            }

            id = R.id.indentCardLayout;
            LinearLayoutCompat indentCardLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (indentCardLayout == null) {
                break missingId;
            }

            id = R.id.indentCardLayoutImage;
            ImageView indentCardLayoutImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (indentCardLayoutImage == null) {
                break missingId;
            }

            id = R.id.paperUndo;
            MaterialCardView paperUndo = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (paperUndo == null) {
                break missingId;
            }

            id = R.id.pagePreviewList;
            GallalorRecyclerView pagePreviewList = (GallalorRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (pagePreviewList == null) {
                break missingId;
            }

            id = R.id.pagePreviewParent;
            LinearLayout pagePreviewParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (pagePreviewParent == null) {
                break missingId;
            }

            id = R.id.penDemoView;
            PenDemoView penDemoView = (PenDemoView) ViewBindings.findChildViewById(rootView, id);
            if (penDemoView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            SimpleProgressBar progressBar = (SimpleProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.scaleCard;
            MaterialCardView scaleCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (scaleCard == null) {
                break missingId;
            }

            id = R.id.sheetExportOverlay;
            // Like every lookup here, the cast throws ClassCastException if a view with this id
            // exists but has another class, and the missing-view message is not reached.
            SheetExportOverlayView sheetExportOverlay = (SheetExportOverlayView) ViewBindings.findChildViewById(rootView, id);
            if (sheetExportOverlay == null) {
                break missingId;
            }

            id = R.id.sheetOfPaperView;
            SheetOfPaperView sheetOfPaperView = (SheetOfPaperView) ViewBindings.findChildViewById(rootView, id);
            if (sheetOfPaperView == null) {
                break missingId;
            }

            id = R.id.slideLayout;
            LinearLayout slideLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (slideLayout == null) {
                break missingId;
            }

            id = R.id.slideSelectableCard;
            MaterialCardView slideSelectableCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (slideSelectableCard == null) {
                break missingId;
            }

            id = R.id.strokeWidthSlider;
            Slider strokeWidthSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
            if (strokeWidthSlider == null) {
                break missingId;
            }

            // drawerLayout is passed twice, once for rootView and once for the drawerLayout field,
            // so both fields refer to the same view.
            return new MainBinding(drawerLayout, backImage, backToScreenCard, bubbleMenu, cardList, drawerLayout,
                    emptySpaceCard, eraserCard, imageExplorer, imagePickerView, indentCard, indentCardLayout,
                    indentCardLayoutImage, paperUndo, pagePreviewList, pagePreviewParent, penDemoView, progressBar,
                    scaleCard, sheetExportOverlay, sheetOfPaperView, slideLayout, slideSelectableCard,
                    strokeWidthSlider);
        }
        // Reached only by a break, with id left at the failed lookup. getResourceName turns it
        // into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
