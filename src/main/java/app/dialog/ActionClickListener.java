package app.dialog;

import app.adapter.ItemHolder;

import app.ui.gallery.ToolItem;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Click handler of a tool icon: owner, source and view are a ToolItem, ItemHolder and
 * ImageView. (Mode 0, a dialog button, is app.dialog.DialogButtonListener; mode 1, the colour
 * picker's OK, is app.picker.ColorPickerHolder.)
 */
public final class ActionClickListener implements View.OnClickListener {
   public final int mode;
   public final Object owner;
   public final Object source;
   public final Object view;

   public ActionClickListener(Object owner, Object source, Object view, int mode) {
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
         default:
            ToolItem item = (ToolItem)host;
            ItemHolder holder = (ItemHolder)data;
            int position;
            // A current position of -1 falls back to the position the holder was bound at.
            if (holder.getAdapterPosition() == -1) {
               position = holder.boundPosition;
            } else {
               position = holder.getAdapterPosition();
            }

            int action = item.action;
            Integer boxedAction = action;
            item.clickListener.onItemAction(action, position, item, boxedAction);
            // The notifier is dispatched either way, but the shake runs only when shake is set.
            // The pixel offsets decay from 25 to 6 and end at 0, so the image settles where it
            // started.
            if (item.shake) {
               // Horizontal shake of the image
               float[] offsets = new float[]{0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F};
               ObjectAnimator shake = ObjectAnimator.ofFloat((ImageView)target, "translationX", offsets);
               shake.setDuration(400L);
               shake.start();
            }
      }
   }
}
