/*
 * Exposes each thumb of a Slider as a virtual accessibility view whose id is the thumb's index in
 * getValues. Hit tests and node bounds both come from updateBoundsForVirtualViewId into one shared
 * Rect. Scroll actions step a thumb's value, and set-progress assigns it directly. Both paths go
 * through setValueAt, then redraw the slider and invalidate that virtual node.
 * onPopulateNodeForVirtualView reports the node's range, available actions, spoken description and
 * bounds.
 */
package com.google.android.material.slider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import androidx.core.math.MathUtils;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.List;

/** Accessibility helper exposing each {@link Slider} thumb as a virtual view. */
public final class SliderAccessibilityHelper
    extends ExploreByTouchHelper {

  /**
   * Scratch rectangle rewritten by every hit test and node population, so its contents are valid
   * only right after a fill.
   */
  public final Rect bounds = new Rect();

  public final Slider slider;

  public SliderAccessibilityHelper(final Slider host) {
    super(host);
    slider = host;
  }

  @Override
  public final int getVirtualViewAt(

      final float x,

      final float y) {

    // The first thumb whose bounds contain the point wins, so overlapping thumbs resolve to the
    // lower index.
    for (int i = 0;

         i < slider.getValues().size();

         i++) {
      slider.updateBoundsForVirtualViewId(i, bounds);
      if (bounds.contains((int)x, (int)y)) {
        return i;
      }
    }

    // -1 is the helper's host id, so a point outside every thumb maps to the slider itself.
    return -1;
  }

  @Override
  public final void getVisibleVirtualViews(
      final List<Integer> l) {

    for (int i = 0;

         i < slider.getValues().size();

         i++) {
      // Ids run from 0 to values size minus 1, matching value indexes.
      l.add(i);
    }
  }

  @Override
  public final boolean onPerformActionForVirtualView(

      final int id,

      final int action,

      final Bundle b) {

    // A disabled slider refuses every action, including set-progress.
    if (!slider.isEnabled()) {
      return false;
    }

    if (action != 4096//scroll forward
     && action != 8192//scroll backward
    ) {

      // Any action other than the two scrolls and set-progress is refused.
      if (action != android.R.id.accessibilityActionSetProgress) {
        return false;
      }

      if (b == null) {
        return false;
      }

      // A set-progress request without the progress value argument fails.
      if (b.containsKey(
              "android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {

        float value =
            b.getFloat(
                "android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE");

        if (this.setValueAt(id, value)) {
          slider.postInvalidate();
          invalidateVirtualView(id);
          return true;
        }
      }

      return false;
    }

    // A step size of 0 means a continuous slider, which is moved in units of 1.
    float increment = slider.getStepSize();

    if (increment == 0) {
      increment = 1;
    }

    float range =
        slider.getValueTo()
      - slider.getValueFrom();

    // When the range holds more than 20 steps, the increment is scaled to about a twentieth of the
    // range. For example, range 100 with step 1 gives 5, and range 30 gives round(1.5), which is
    // 2.
    if (range / increment > 20) {
      increment *=
          Math.round(
              range / increment / 20);
    }

    // Scrolling backward negates the step. In right-to-left layout it is negated again, so forward
    // lowers the value.
    if (action == 8192) {
      increment = -increment;
    }

    if (slider.isRtl()) {
      increment = -increment;
    }

    // The new value is clamped to the range. For example, 98 plus 5 in 0..100 gives 100.
    float value =
        MathUtils.clamp(
            slider.getValues()
                  .get(id)
        + increment,
            slider.getValueFrom(),
            slider.getValueTo());

    if (this.setValueAt(id, value)) {
      slider.postInvalidate();
      invalidateVirtualView(id);
      return true;
    }

    return false;
  }

  /**
   * BaseSlider's own snapThumbToValue and updateHaloHotspot are private: the package-private
   * setValues sets the thumb's value and moves the halo. Returns false when the value is unchanged.
   */
  private boolean setValueAt(final int id, final float value) {
    // The whole list goes to setValues with only this thumb's entry replaced.
    final List<Float> values = new ArrayList<>(slider.getValues());
    // The Float is unboxed before comparing. An unchanged value returns false, so callers skip the
    // redraw and invalidation.
    if (values.get(id) == value) {
      return false;
    }
    values.set(id, value);
    slider.setValues(values);
    return true;
  }

  @Override
  public final void onPopulateNodeForVirtualView(final int id, final AccessibilityNodeInfoCompat node) {

    // Set-progress is offered even when the slider is disabled, but performing it then fails.
    node.addAction(AccessibilityActionCompat.ACTION_SET_PROGRESS);

    final float value =
        slider.getValues()
              .get(id);

    final float valueFrom =
        slider.getValueFrom();

    final float valueTo =
        slider.getValueTo();

    if (slider.isEnabled()) {

      // Scrolling backward is offered only above the minimum, and forward only below the maximum.
      if (value > valueFrom) {
        node.addAction(8192);
      }

      if (value < valueTo) {
        node.addAction(4096);
      }
    }

    // The reported range is a float range from valueFrom to valueTo, with the thumb's current
    // value.
    AccessibilityNodeInfo.RangeInfo info =
        AccessibilityNodeInfo.RangeInfo.obtain(
            AccessibilityNodeInfo
                .RangeInfo.RANGE_TYPE_FLOAT,
            valueFrom,
            valueTo, value);

    final AccessibilityNodeInfo nodeInfo =
        node.unwrap();

    nodeInfo.setRangeInfo(info);

    node.setClassName(
        SeekBar.class
               .getName());

    StringBuilder contentDescription =
        new StringBuilder();

    // Any slider content description comes first, followed by a comma.
    if (slider
            .getContentDescription()
     != null)
      contentDescription.append(
          slider.getContentDescription())
                        .append(",");

    // Whole values print without decimals, and others with two. For example, 3.0 gives "3" and
    // 3.25 gives "3.25".
    String format =
        ((int)value != value) ?
        "%.2f" : "%.0f";

    final String valueText =
        String.format(format, value);

    String valueDescription =
        slider.getContext()
              .getString(
                  2131820661);

    // With several thumbs, the last and first thumbs get their own strings and middle thumbs get
    // an empty label.
    if (slider.getValues()
              .size() > 1) {
      if (id
       == slider.getValues()
                .size() - 1) {
        valueDescription =
            slider.getContext()
                  .getString(
                      2131820659);
      } else if (id == 0) {
        valueDescription =
            slider.getContext()
                  .getString(
                      2131820660);
      } else {
        valueDescription = "";
      }
    }

    contentDescription.append(
        valueDescription
        + ", " + valueText);

    nodeInfo.setContentDescription(
        contentDescription.toString());

    // Bounds are recomputed into the shared Rect for this thumb before being set as the node's
    // bounds.
    slider.updateBoundsForVirtualViewId(id, bounds);

    nodeInfo.setBoundsInParent(bounds);
  }
}
