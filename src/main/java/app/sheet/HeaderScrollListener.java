/*
 * Reacts to vertical scrolling of the sheet list. It shrinks the extended FAB when scrolling down
 * and extends it when scrolling up. It then restyles the header (layoutContent) from
 * owner.scrollFraction(). Outside selection mode the header slides up by the list's top padding
 * times that fraction and stays transparent with no elevation. In selection mode the header stays
 * in place and fades in a white background and an elevation of up to maxElevation, which
 * SheetFragment2 sets to 4 dp in pixels.
 */
package app.sheet;

import android.graphics.Color;
import android.view.View;

import app.ui.binding.MainContentBinding;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderScrollListener implements View.OnScrollChangeListener {
    public final float maxElevation;
    public final SheetFragment2 owner;

    public HeaderScrollListener(float maxElevation, SheetFragment2 owner) {
        this.owner = owner;
        this.maxElevation = maxElevation;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        SheetFragment2 owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // An unchanged scrollY, such as a horizontal-only change, calls neither shrink() nor extend().
        if (scrollY > oldScrollY) {
            MainContentBinding binding = owner.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            binding.fabExtended.shrink();
        } else if (scrollY < oldScrollY) {
            MainContentBinding binding2 = owner.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            binding2.fabExtended.extend();
        }
        MainContentBinding binding3 = owner.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        int paddingTop = binding3.recyclerList.getPaddingTop();
        float scrollFraction = owner.scrollFraction();
        // Both start at 0, which the non-selection branch keeps, so the next scroll after leaving
        // selection mode clears the background and shadow.
        int elevation = 0;
        int alpha = 0;

        float maxElevation = HeaderScrollListener.this.maxElevation;
        if (owner.selectionMode) {
            MainContentBinding binding4 = owner.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            binding4.layoutContent.setTranslationY(0.0f);
            // Example: a fraction of 0.5 gives alpha 127 (255 × 0.5 truncated) and, with
            // maxElevation 12 px, an elevation of 6.
            alpha = (int) (255 * scrollFraction);
            elevation = (int) (scrollFraction * maxElevation);
        } else {
            MainContentBinding binding5 = owner.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // Example: 200 px of top padding and a fraction of 0.25 give −50 px, so the header
            // moves up with the list until the padding has scrolled past and the fraction reaches
            // 1.
            binding5.layoutContent.setTranslationY(-(float) paddingTop * scrollFraction);
        }
        MainContentBinding binding6 = owner.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Alpha 0 leaves the white fully transparent, so outside selection mode the header shows
        // whatever lies behind it.
        binding6.layoutContent.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        MainContentBinding binding7 = owner.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        binding7.layoutContent.setElevation(elevation);
    }
}
