package app.util;

import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {}

    /** Shows the drawable and keeps its id in the view's tag, where the click handlers read it. */
    public static void setImage(ImageView view, int resId) {
        view.setImageResource(resId);
        view.setTag(resId);
    }

    /** A card's grown size: its height. */
    public static void setSize(View view, int size) {
        setHeight(view, size);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Views without margin layout params are left as they are.
     */
    public static void setTopMargin(View view, int margin) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams params)) return;
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setBottomMargin(View view, int margin) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams params)) return;
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }
}
