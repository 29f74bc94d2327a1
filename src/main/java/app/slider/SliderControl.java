package app.slider;

import android.view.View;

import androidx.annotation.NonNull;

import app.pen.PenChangeListener;
import app.sheet.SheetFragment;
import app.stroke.BaseStroke;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.material.slider.Slider;

/**
 * The stroke-width slider: shows the pen's width, sets the width the user slides to on the sheet's pen
 * (the pen demo shows it while the finger is on the slider) and keeps it when the finger lifts. It is
 * locked while the finger is on it.
 */
public final class SliderControl implements Slider.OnChangeListener, Slider.OnSliderTouchListener {
    public static final float MIN_WIDTH = 1, MAX_WIDTH = 100;
    public final View slider;
    public final SheetOfPaperView sheetView;
    /** The editor (app.sheet.SheetFragment). */
    public final Object owner;
    public boolean locked;

    public SliderControl(Slider slider, SheetOfPaperView sheetView, Object owner) {
        this.slider = slider;
        this.sheetView = sheetView;
        this.owner = owner;
        slider.setValueFrom(MIN_WIDTH);
        slider.setValueTo(MAX_WIDTH);
        slider.addOnChangeListener(this);
        slider.addOnSliderTouchListener(this);
    }

    /** Shows the slider at the pen's width. */
    public void show() {
        float width = sheetView.getPen().width;
        ((Slider) slider).setValue(Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, width)));
        slider.setVisibility(View.VISIBLE);
    }

    /** Hides the slider. */
    public void reset() {
        locked = false;
        slider.setVisibility(View.GONE);
    }

    /** A gesture started on the sheet: the slider goes unless the finger is on it. */
    public void refresh() {
        if (!locked) reset();
    }

    @Override
    public void onValueChange(@NonNull Slider source, float value, boolean fromUser) {
        BaseStroke pen = sheetView.getPen();
        if (pen.width != value && (fromUser || locked)) {
            pen.width = value;
            if (locked) pens().applyPenToDemo(pen);
        }
    }

    /** The editor's pen listener (app.sheet.PenListener): it shows the demo and hands the pen to the sheet. */
    private PenChangeListener pens() {
        return ((SheetFragment) owner).penController.penListener;
    }

    @Override
    public void onStartTrackingTouch(@NonNull Slider source) {
        locked = true;
        pens().onDemoPenShown(sheetView.getPen());
        pens().applyPenToDemo(sheetView.getPen());
    }

    @Override
    public void onStopTrackingTouch(@NonNull Slider source) {
        locked = false;
        pens().onPenChanged(sheetView.getPen());
    }
}
