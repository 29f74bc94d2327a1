package app.slider;

import com.google.android.material.slider.Slider;

/** Listener for {@link Slider} value changes. */
public interface SliderChangeListener {

  void applyChange(
      final Slider slider,

      final float value,

      final boolean fromUser);

  /** Forwards to {@link #applyChange} with the source cast to {@link Slider}. */
  default void onChange(

      final Object  slider,

      final float   value,

      final boolean fromUser) {
    // A source that is not a Slider throws ClassCastException here.
    applyChange((Slider)slider, value, fromUser);
  }
}
