/*
 * Builds and shows a dialog that holds a title, a message, an optional icon and up to three
 * buttons inside a card. Callers set the public fields (texts, button specs, icon, gravity, layout
 * style, styler) and then call show. show inflates the layout, sizes the window to the real screen
 * height minus the status and navigation bars, and binds each view. bindButton shows or hides one
 * button; once the dialog is showing and layoutStyle is non-zero, that change animates through a
 * ValueAnimator that drives TextAnimationListener for height and margins and
 * VisibilityAnimatorListener for the visibility switch.
 */
package app.dialog;

import app.screen.ScreenUtils;

import app.util.ViewUtils;

import app.ads.view.ActionListener;

import app.util.DensityUtil;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

public final class MessageDialog {
   public final Activity activity;
   public final Dialog dialog;
   /**
    * A null spec, or a spec whose text is null or empty, leaves that button hidden.
    */
   public ButtonSpec positiveInfo = null;
   public ButtonSpec negativeInfo = null;
   public String titleText = "";
   public String messageText = "";
   public boolean cancelable = true;
   /**
    * Applied to the root layout in show; 17 is the platform's CENTER gravity (CENTER_VERTICAL |
    * CENTER_HORIZONTAL).
    */
   public int gravity = 17;
   public Drawable iconDrawable;
   public DialogStyler styler;
   /**
    * Selects which button-bar layout show inflates. In bindButton, 0 makes visibility changes on a
    * showing dialog instant and any other value animates them.
    */
   public int layoutStyle;
   public LinearLayout rootLayout;
   public TextView titleView;
   public TextView messageView;
   public TextView positiveButton;
   public TextView neutralButton;
   public TextView negativeButton;

   /**
    * The Dialog is created here so bindButton can check isShowing at any time; the view fields
    * stay null until show looks them up.
    */
   public MessageDialog(FragmentActivity host) {
      this.styler = new DialogStyler(13);
      this.activity = host;
      this.dialog = new Dialog(host);
   }

   /**
    * A spec with non-empty text sets the button's text, styling and DialogButtonListener and makes
    * it visible; anything else hides it. Before the dialog shows, or when layoutStyle is 0, the
    * change is immediate. On a showing dialog with another style, the button grows from or shrinks
    * to zero height over 250 ms.
    */
   public final void bindButton(ButtonSpec spec, TextView button) {
      Dialog dialog = this.dialog;
      if (spec != null) {
         String text = (String)spec.text;
         if (text != null && !text.equals("")) {
            button.setText(text);
            ViewUtils.setTopMargin(button, DensityUtil.dpToPx(this.activity, 8));
            DialogStyler styler = this.styler;
            if (!button.equals(this.positiveButton)) {
               button.equals(this.neutralButton);
            }

            styler.styleButton(button);
            button.setOnClickListener(new DialogButtonListener(this, spec, button, 0));
            // Styling runs first, so the icon is tinted with the styled default text colour;
            // SRC_IN keeps the icon's shape and replaces its colours.
            if (spec.iconRes != 0) {
               button.setCompoundDrawablesWithIntrinsicBounds(spec.iconRes, 0, 0, 0);
               Drawable icon = button.getCompoundDrawables()[0];
               int textColor = button.getTextColors().getDefaultColor();
               icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }

            // Only a button that is gone on a showing dialog needs a transition; in every other
            // case it is simply made visible.
            if (dialog.isShowing() && button.getVisibility() == 8) {
               if (this.layoutStyle == 0) {
                  button.setVisibility(0);
                  return;
               }

               // Animate the button open from zero height
               button.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenSize(button.getContext()).x, -2147483648), View.MeasureSpec.makeMeasureSpec(0, 0));
               // The measure call above uses AT_MOST the screen width and an unspecified height,
               // so this is the height the text needs, which is the size the animation grows to.
               int measuredHeight = button.getMeasuredHeight();
               int topMargin;
               // Margins fall back to 0 when the layout params carry none.
               if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                  topMargin = ((ViewGroup.MarginLayoutParams)button.getLayoutParams()).topMargin;
               } else {
                  topMargin = 0;
               }

               int bottomMargin;
               if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                  bottomMargin = ((ViewGroup.MarginLayoutParams)button.getLayoutParams()).bottomMargin;
               } else {
                  bottomMargin = 0;
               }

               // The fraction runs from 0 to 1. Mode 1 of VisibilityAnimatorListener makes the
               // button visible as the animation starts, so it grows from zero height instead of
               // appearing at full size.
               ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
               animator.setDuration(250L);
               animator.setInterpolator(new AccelerateDecelerateInterpolator());
               TextAnimationListener updateListener = new TextAnimationListener(button, measuredHeight, topMargin, bottomMargin, 1);
               animator.addUpdateListener(updateListener);
               VisibilityAnimatorListener visibilityListener = new VisibilityAnimatorListener(button, 1);
               animator.addListener(visibilityListener);
               animator.start();
               return;
            }

            button.setVisibility(0);
            return;
         }
      }

      // Reached for a null spec or empty text. A visible button on a showing dialog is removed,
      // with animation if layoutStyle is non-zero; otherwise it is set gone at once, which is how
      // show hides buttons before the dialog appears.
      if (dialog.isShowing() && button.getVisibility() == 0) {
         if (this.layoutStyle == 0) {
            button.setVisibility(8);
         } else {
            // Animate the button closed down to zero height
            button.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenSize(button.getContext()).x, -2147483648), View.MeasureSpec.makeMeasureSpec(0, 0));
            int measuredHeight = button.getMeasuredHeight();
            int topMargin;
            if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
               topMargin = ((ViewGroup.MarginLayoutParams)button.getLayoutParams()).topMargin;
            } else {
               topMargin = 0;
            }

            int bottomMargin;
            if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
               bottomMargin = ((ViewGroup.MarginLayoutParams)button.getLayoutParams()).bottomMargin;
            } else {
               bottomMargin = 0;
            }

            // The fraction runs from 1 down to 0, and mode 0 sets the button gone only when the
            // animation ends, after it has collapsed.
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
            animator.setDuration(250L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            TextAnimationListener updateListener = new TextAnimationListener(button, measuredHeight, topMargin, bottomMargin, 0);
            animator.addUpdateListener(updateListener);
            VisibilityAnimatorListener visibilityListener = new VisibilityAnimatorListener(button, 0);
            animator.addListener(visibilityListener);
            animator.start();
         }
      } else {
         button.setVisibility(8);
      }
   }

   /**
    * The public fields are read once here, so they must be set before the call.
    */
   public final void show() {
      Dialog dialog = this.dialog;
      dialog.getWindow().getAttributes().windowAnimations = 2131886377;
      dialog.getWindow().getAttributes().gravity = 0;
      dialog.setContentView(2131492916);
      Window window = dialog.getWindow();
      Activity activity = this.activity;
      Object windowService = activity.getSystemService("window");
      Display display = ((WindowManager)windowService).getDefaultDisplay();
      Point realSize = new Point();
      // getRealSize gives the full physical display height, and the bar heights are subtracted
      // from it below.
      display.getRealSize(realSize);
      int realHeight = realSize.y;
      ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
      int navigationBarHeight;
      // Only subtract a navigation bar on devices without hardware navigation keys
      if (!viewConfiguration.hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(4)) {
         windowService = activity.getSystemService("window");
         display = ((WindowManager)windowService).getDefaultDisplay();
         Point checkSize = new Point();
         display.getRealSize(checkSize);
         // A real height greater than the height ScreenUtils reports is taken to mean a navigation
         // bar uses the difference.
         if (checkSize.y > ScreenUtils.getScreenSize(activity).y) {
            Resources resources = activity.getResources();
            int orientation = resources.getConfiguration().orientation;
            Configuration configuration = activity.getResources().getConfiguration();
            int screenLayout = configuration.screenLayout;
            // The mask 15 keeps the screen-size bits, and 3 or more means large or extra-large.
            // Portrait (orientation 1) reads navigation_bar_height. Landscape reads the landscape
            // height on large screens and the bar width on smaller ones.
            int sizeMask = 15;
            int screenSize = screenLayout & sizeMask;
            String dimenName;
            if (screenSize >= 3) {
               if (orientation == 1) {
                  dimenName = "navigation_bar_height";
               } else {
                  dimenName = "navigation_bar_height_landscape";
               }
            } else if (orientation == 1) {
               dimenName = "navigation_bar_height";
            } else {
               dimenName = "navigation_bar_width";
            }

            int identifier = resources.getIdentifier(dimenName, "dimen", "android");
            // getIdentifier returns 0 when the system defines no such dimen, and the bar then
            // counts as 0 px.
            if (identifier > 0) {
               navigationBarHeight = resources.getDimensionPixelSize(identifier);
            } else {
               navigationBarHeight = 0;
            }
         } else {
            navigationBarHeight = 0;
         }
      } else {
         navigationBarHeight = 0;
      }

      // Example: a 2400 px real height with a 126 px navigation bar and an 84 px status bar gives
      // a 2190 px tall window; width -1 is MATCH_PARENT.
      int dialogHeight = realHeight - navigationBarHeight - ScreenUtils.getStatusBarHeight(activity);
      window.setLayout(-1, dialogHeight);
      // A transparent window background leaves all visible drawing to the layout and card.
      ColorDrawable background = new ColorDrawable(0);
      dialog.getWindow().setBackgroundDrawable(background);
      LinearLayout root = (LinearLayout)dialog.findViewById(2131296755);
      this.rootLayout = root;
      int rootGravity = this.gravity;
      root.setGravity(rootGravity);
      root = this.rootLayout;
      // Clicks on the area around the card go to ActionListener mode 2 with this dialog as its
      // owner.
      ActionListener rootListener = new ActionListener(this, 2);
      root.setOnClickListener(rootListener);
      TextView textView = (TextView)dialog.findViewById(2131296879);
      this.titleView = textView;
      textView = (TextView)dialog.findViewById(2131296619);
      this.messageView = textView;
      ImageView iconView = (ImageView)dialog.findViewById(2131296548);
      CardView card = (CardView)dialog.findViewById(2131296356);
      // The card is clickable and has its own listener, so taps inside it never reach the root
      // layout's listener.
      card.setFocusable(true);
      card.setClickable(true);
      DismissClickListener cardListener = new DismissClickListener();
      card.setOnClickListener(cardListener);
      LinearLayout contentLayout = (LinearLayout)dialog.findViewById(2131296436);
      LinearLayout buttonContainer = (LinearLayout)dialog.findViewById(2131296399);
      View buttonBar;
      if (this.layoutStyle == 0) {
         LayoutInflater inflater = activity.getLayoutInflater();
         buttonBar = inflater.inflate(2131492908, buttonContainer, false);
      } else {
         LayoutInflater inflater = activity.getLayoutInflater();
         buttonBar = inflater.inflate(2131492909, buttonContainer, false);
      }

      // Clearing the container first stops a repeated show from stacking a second button bar.
      buttonContainer.removeAllViews();
      buttonContainer.addView(buttonBar);
      TextView buttonView = (TextView)buttonBar.findViewById(2131296576);
      this.positiveButton = buttonView;
      buttonView = (TextView)buttonBar.findViewById(2131296408);
      this.neutralButton = buttonView;
      buttonView = (TextView)buttonBar.findViewById(2131296749);
      this.negativeButton = buttonView;
      String title = this.titleText;
      TextView titleView = this.titleView;
      if (title != null && !title.equals("")) {
         titleView.setText(title);
      } else {
         titleView.setVisibility(8);
      }

      String message = this.messageText;
      TextView messageView = this.messageView;
      if (message != null && !message.equals("")) {
         messageView.setText(message);
      } else {
         messageView.setVisibility(8);
      }

      TextView lineView = this.titleView;
      lineView.setSingleLine(false);
      lineView = this.messageView;
      lineView.setSingleLine(false);
      // The dialog is not showing yet, so each call changes visibility instantly; the null spec
      // always hides the neutral button.
      this.bindButton(this.positiveInfo, this.positiveButton);
      this.bindButton(null, this.neutralButton);
      this.bindButton(this.negativeInfo, this.negativeButton);
      Drawable icon = this.iconDrawable;
      if (icon == null) {
         iconView.setVisibility(8);
      } else {
         iconView.setImageDrawable(icon);
      }

      DialogStyler styler = this.styler;
      // Buttons that bindButton already styled are styled again here along with the title, icon
      // and card; any exception is printed and skipped, so the dialog still shows.
      if (styler != null) {
         try {
            styler.styleTitle(this.titleView);
            this.styler.styleButton(this.positiveButton);
            this.styler.styleButton(this.negativeButton);
            this.styler.styleButton(this.neutralButton);
            this.styler.styleIcon(iconView);
            this.styler.styleCard(card);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Padding is set after styling, so this 8 dp on every side is the value in effect.
      card.setContentPadding(DensityUtil.dpToPx(activity, 8), DensityUtil.dpToPx(activity, 8), DensityUtil.dpToPx(activity, 8), DensityUtil.dpToPx(activity, 8));
      dialog.show();
   }
}
