package app.pen;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.R;
import app.adapter.ChangeListener;
import app.adapter.NotifyingList;
import app.adapter.SelectableAdapter;
import app.adapter.SelectableItem;
import app.picker.ColorPickerHolder;
import app.stroke.BaseStroke;
import app.ui.gallery.SwatchItem;

import com.flask.colorpicker.ColorPickerView;
import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import java.util.TreeSet;

/**
 * The pen panel: the colour swatches (the colours in prefs "COLORS" and the pen's, then the eraser), the pen styles
 * (a list the strokes entry opens), and the colour picker. A chosen pen goes to penListener, which hands it to the sheet.
 */
public final class PenController implements ChangeListener {
    public final NotifyingList items = new NotifyingList();
    public final GallalorRecyclerView list;
    public final SheetOfPaperView sheetView;
    public final Activity activity;
    /** The editor (app.sheet.PickerListener). */
    public final Runnable listener;
    /** Runs when the swatches change (app.sheet.PickerListener: the panel's width follows them). */
    public final Runnable sheetListener;
    public final PenChangeListener penListener;

    public PenController(GallalorRecyclerView list, SheetOfPaperView sheetView, Activity activity, Runnable listener,
            Runnable sheetListener, PenChangeListener penListener) {
        this.list = list;
        this.sheetView = sheetView;
        this.activity = activity;
        this.listener = listener;
        this.sheetListener = sheetListener;
        this.penListener = penListener;
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        refresh();
        list.attachAdapter(new SelectableAdapter(items));
    }

    /** Fills the swatches from the kept colours, with the eraser (transparent) last. */
    public void refresh() {
        items.clear();
        for (String key : new TreeSet<>(activity.getSharedPreferences("COLORS", 0).getAll().keySet())) {
            items.add(new SwatchItem((int) Long.parseLong(key.substring(1), 16), this));
        }
        // The pen's colour is a used colour too (a new install keeps none yet), so its long press opens the picker.
        int color = sheetView.getPen().color;
        if (!BaseStroke.isTransparent(color) && !activity.getSharedPreferences("COLORS", 0).contains(String.format("#%08X", color))) {
            items.add(new SwatchItem(color, this));
        }
        items.add(new SwatchItem(0, this));
    }

    /** Action 1: the swatch's colour (payload) is chosen; action 2 (long press): the picker opens at it. */
    @Override
    public void onItemAction(int action, int position, SelectableItem item, Object payload) {
        if (action == 1) {
            BaseStroke pen = sheetView.getPen().copy();
            pen.color = (Integer) payload;
            penListener.onPenChanged(pen);
        } else if (action == 2) {
            showColorPicker((Integer) payload);
        }
    }

    /** Style index into BaseStroke.sharedCache.getTypes(); the pen keeps its colour and width. */
    public void selectStyle(int index) {
        BaseStroke current = sheetView.getPen();
        BaseStroke pen = (BaseStroke) BaseStroke.sharedCache.getTypes()[index];
        pen.color = current.color;
        pen.width = current.width;
        pen.alpha = current.alpha;
        penListener.onPenChanged(pen);
    }

    /** The strokes entry: one button per pen style (R.array.pen_styles); a tap picks it and closes the list. */
    public PopupWindow showStyles() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        PopupWindow popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        String[] names = activity.getResources().getStringArray(R.array.pen_styles);
        for (int i = 0; i < names.length; i++) {
            int index = i;
            Button button = new Button(activity);
            button.setText(names[i]);
            button.setOnClickListener(v -> {
                selectStyle(index);
                popup.dismiss();
            });
            content.addView(button);
        }
        popup.showAtLocation(list, android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
        return popup;
    }

    public PopupWindow showColorPicker(int color) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        ColorPickerView picker = new ColorPickerView(activity);
        picker.setInitialColor(color, false);
        content.addView(picker, new LinearLayout.LayoutParams(list.getResources().getDisplayMetrics().widthPixels / 2,
                list.getResources().getDisplayMetrics().widthPixels / 2));
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        content.addView(ok);
        PopupWindow popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ok.setOnClickListener(new ColorPickerHolder(this, picker, popup));
        popup.showAtLocation(list, android.view.Gravity.CENTER, 0, 0);
        return popup;
    }
}
