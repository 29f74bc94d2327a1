package app.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * ActionClickListener's mode 0, moved out (its other modes belong to the pen controls): a message
 * dialog button runs its spec's listener, then dismisses the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
   public final Object owner;
   public final Object source;
   public final Object view;
   public final int mode;

   public DialogButtonListener(Object owner, Object source, Object view, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.source = source;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      Object target = this.view;
      Object data = this.source;
      Object host = this.owner;
      switch (this.mode) {
         case 0:
            MessageDialog messageDialog = (MessageDialog)host;
            View.OnClickListener listener = (View.OnClickListener)((ButtonSpec)data).listener;
            // The button's own listener is optional, and the dialog is dismissed either way, after
            // that listener has run.
            if (listener != null) {
               listener.onClick((TextView)target);
            }

            messageDialog.dialog.dismiss();
            break;
      }
   }
}
