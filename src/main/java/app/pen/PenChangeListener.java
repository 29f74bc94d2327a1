package app.pen;

import app.stroke.BaseStroke;

/** What the editor does with the pen PenController and SliderControl choose (app.sheet.PenListener). */
public interface PenChangeListener {
    void onDemoPenShown(BaseStroke pen);

    void applyPenToDemo(BaseStroke pen);

    void onPenChanged(BaseStroke pen);
}
