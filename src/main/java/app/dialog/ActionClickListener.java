package app.dialog;

import app.context.ContextProvider;

import app.sheet.PickerListener;
import app.sheet.SheetFragment;

import app.ui.binding.MainBinding;

import app.adapter.ItemHolder;
import app.adapter.NotifyingList;

import app.pen.PenController;

import app.picker.ColorPickerHolder;

import app.ui.gallery.ItemAnimator;

import app.prefs.PreferencesAccess;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

/**
 * Click handler whose mode picks the action and the types that owner, source and view are cast to.
 * Mode 0 expects MessageDialog, ButtonSpec and TextView. Mode 1 expects ColorPickerHolder,
 * ColorPickerView and PopupWindow. Any other mode expects ItemAnimator, ItemHolder and ImageView.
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
      PenController pen;
      int color;
      Activity activity;
      switch (this.mode) {
         case 1:
            Object[] formatArgs = new Object[1];
            color = ((ColorPickerView)data).getSelectedColor();
            pen = ((ColorPickerHolder)host).pen;
            activity = (Activity)pen.activity;
            Context context = new ContextProvider(activity, 4).context;
            SharedPreferences.Editor editor = context.getSharedPreferences("COLORS", 0).edit();
            // The key is the ARGB value as eight hex digits, so 0xFF3366CC becomes "#FF3366CC".
            formatArgs[0] = color;
            // Remember the picked color in the list of used colors
            editor.putInt(String.format("#%08X", formatArgs).toUpperCase(), 0).apply();
            // The color is also stored as pen_color and pushed into the canvas pen before the
            // picker popup closes.
            PreferencesAccess.getInstance(activity).preferences.edit().putInt("pen_color", color).apply();
            SheetFragment sheet = ((PickerListener)pen.listener).owner;
            MainBinding binding = sheet.binding;
            binding.canvasView.getPen().color = color;
            pen.refresh();
            ((NotifyingList)pen.list).size();
            ((PickerListener)pen.sheetListener).owner.updateSheetWidth();
            ((PopupWindow)target).dismiss();
            break;
         default:
            ItemAnimator animator = (ItemAnimator)host;
            ItemHolder holder = (ItemHolder)data;
            int position;
            // A current position of -1 falls back to the position the holder was bound at.
            if (holder.getAdapterPosition() == -1) {
               position = holder.boundPosition;
            } else {
               position = holder.getAdapterPosition();
            }

            int itemPosition = animator.padding;
            Integer boxedPosition = itemPosition;
            animator.clickListener.onRangeChanged(itemPosition, position, animator, boxedPosition);
            // The notifier is dispatched either way, but the shake runs only when animate is set.
            // The pixel offsets decay from 25 to 6 and end at 0, so the image settles where it
            // started.
            if (animator.enabled) {
               // Horizontal shake of the image
               float[] offsets = new float[]{0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F};
               ObjectAnimator shake = ObjectAnimator.ofFloat((ImageView)target, "translationX", offsets);
               shake.setDuration(400L);
               shake.start();
            }
      }
   }
}
