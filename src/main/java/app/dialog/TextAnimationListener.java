/*
 * Resizes a TextView on each ValueAnimator frame by scaling its captured height and vertical
 * margins by the animated fraction, so the view and its gaps grow or shrink together.
 */
package app.dialog;

import app.util.ViewUtils;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Both branches do the same scaling, so opening and closing differ only in the direction of the
    * animator.
    */
   public final int mode;
   public final TextView view;
   public final int height;
   public final int topMargin;
   public final int bottomMargin;

   public TextAnimationListener(TextView view, int height, int topMargin, int bottomMargin, int mode) {
      this.mode = mode;
      this.view = view;
      this.height = height;
      this.topMargin = topMargin;
      this.bottomMargin = bottomMargin;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      float fraction;
      int scaledHeight;
      int scaledTop;
      int scaledBottom;
      TextView target;
      switch (this.mode) {
         case 0:
            // The value must be a Float, as ValueAnimator.ofFloat produces. Example: height 48 at
            // 0.99 gives 47.52, which the cast truncates to 47.
            fraction = (Float)animation.getAnimatedValue();
            scaledHeight = (int)((float)this.height * fraction);
            target = this.view;
            ViewUtils.setHeight(target, scaledHeight);
            scaledTop = (int)((float)this.topMargin * fraction);
            ViewUtils.setTopMargin(target, scaledTop);
            scaledBottom = (int)((float)this.bottomMargin * fraction);
            ViewUtils.setBottomMargin(target, scaledBottom);
            break;
         default:
            fraction = (Float)animation.getAnimatedValue();
            scaledHeight = (int)((float)this.height * fraction);
            target = this.view;
            ViewUtils.setHeight(target, scaledHeight);
            scaledTop = (int)((float)this.topMargin * fraction);
            ViewUtils.setTopMargin(target, scaledTop);
            scaledBottom = (int)((float)this.bottomMargin * fraction);
            ViewUtils.setBottomMargin(target, scaledBottom);
      }
   }
}
