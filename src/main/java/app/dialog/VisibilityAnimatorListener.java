/*
 * Switches a TextView's visibility at the edges of an animation: mode 0 sets it gone when the
 * animation ends, and mode 1 makes it visible when it starts.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
   public final int mode;
   public final TextView view;

   public VisibilityAnimatorListener(TextView view, int mode) {
      super();
      this.mode = mode;
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      switch (this.mode) {
         case 0:
            this.view.setVisibility(8);
            break;
         default:
            // Other modes fall through to the adapter's empty default.
            super.onAnimationEnd(animation);
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      switch (this.mode) {
         case 1:
            this.view.setVisibility(0);
            break;
         default:
            super.onAnimationStart(animation);
      }
   }
}
