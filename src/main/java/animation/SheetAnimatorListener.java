package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

/**
 * Animator listener chosen by kind. Kind 7: the view's zoom animation ended; the view drops it and
 * stores the camera it reached. Kind 3: the editor's bubble menu slid away and is hidden. Kind 4: the
 * list's preview card slid away and is hidden.
 */
public final class SheetAnimatorListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public SheetAnimatorListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 3) {
            ((app.sheet.SheetFragment) target).binding.bubbleMenu.setVisibility(android.view.View.GONE);
        } else if (kind == 4) {
            ((app.sheet.SheetFragment2) target).binding.cardTop.setVisibility(android.view.View.GONE);
        } else if (kind == 7) {
            SheetOfPaperView view = (SheetOfPaperView) target;
            if (view.zoomAnimator == animation) {
                view.zoomAnimator = null;
            }
            view.updateCamera();
        }
    }
}
