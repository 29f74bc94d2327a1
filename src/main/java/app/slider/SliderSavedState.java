/*
 * Saves a slider's range, thumb values, step size and drag flag together with the view superclass
 * state. writeToParcel writes the superclass state first, then these fields in a fixed order.
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package app.slider;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public final class SliderSavedState extends View.BaseSavedState {

  public static final Parcelable.Creator<SliderSavedState> CREATOR =
      new Parcelable.Creator<SliderSavedState>() {
        @Override
        public SliderSavedState createFromParcel(Parcel in) {
          return new SliderSavedState(in);
        }

        @Override
        public SliderSavedState[] newArray(int size) {
          return new SliderSavedState[size];
        }
      };

  public float valueFrom;
  public float valueTo;
  public ArrayList<Float> values;
  public float stepSize;
  public boolean dragging;

  public SliderSavedState(Parcel in) {
    super(in);
  }

  public SliderSavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeFloat(valueFrom);
    dest.writeFloat(valueTo);
    // writeList records each Float with a type tag, so the list must be read back with Parcel list
    // reading.
    dest.writeList(values);
    dest.writeFloat(stepSize);
    // The drag flag is written as a one-element boolean array, so a reader must read an array
    // here, not a single value.
    dest.writeBooleanArray(new boolean[] {dragging});
  }
}
