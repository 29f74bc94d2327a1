/*
 * Click handler for the two tab headers. It switches explorer's view pager to page 0 or 1 and
 * slides cardThird over 200 ms with an accelerate-decelerate curve: to offset 0 for tab 0, and to
 * half the explorer's width otherwise.
 */
package app.imagesearch;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.ui.binding.PagerBinding;
import kotlin.jvm.internal.Intrinsics;

import com.gallalor.sheetofpaper.modules.ImageExplorer;

public final class TabSwitchListener implements View.OnClickListener {
    public final ImageExplorer explorer;
    public final int tab;

    public TabSwitchListener(ImageExplorer imageExplorer, int tab) {
        this.tab = tab;
        this.explorer = imageExplorer;
    }

    @Override
    public final void onClick(View view) {
        ImageExplorer imageExplorer = this.explorer;
        // Tab 0 shows the first page, any other value the second one
        switch (this.tab) {
            case 0: {
                int i = ImageExplorer.INITIAL_PAGE;
                Intrinsics.checkNotNullParameter(imageExplorer, "this$0");
                PagerBinding pagerBinding = imageExplorer.binding;
                // Only the pager page and the indicator change; the animation is not tied to the
                // pager's scroll.
                pagerBinding.viewPager.setCurrentItem(0);
                pagerBinding.cardThird.animate().translationX(0.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).start();
                return;
            }
            default: {
                int i = ImageExplorer.INITIAL_PAGE;
                Intrinsics.checkNotNullParameter(imageExplorer, "this$0");
                PagerBinding pagerBinding = imageExplorer.binding;
                pagerBinding.viewPager.setCurrentItem(1);
                // Float division keeps half pixels. For example, a width of 1080 gives 540.0, and
                // a width of 1081 gives 540.5.
                pagerBinding.cardThird.animate().translationX(imageExplorer.getWidth() / 2.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).start();
                return;
            }
        }
    }
}
