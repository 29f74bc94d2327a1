package app.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;
import app.util.PathSimplifier;

public final class LabelState

    extends ParcelableBase {

  public static final Parcelable.Creator<LabelState> CREATOR =

      new com.google.android.material.datepicker.d_2(3);

  public final String label;

  public final int count;

  public LabelState(

      final String label,

      final int count) {

    this.label = label;

    this.count = count;
  }

  @Override

  public final void writeToParcel(

      final Parcel dest,

      final int flags) {

    // The block begun here must be closed by endBlock with this returned position.
    final int s =
        PathSimplifier.beginBlock(dest, 20293);

    PathSimplifier.writeString(dest, 1, label);

    // The header for field 2 must be written directly before its int value. Write order is part of
    // the format.
    PathSimplifier.writeHeader(dest, 2, 4);

    dest.writeInt(count);

    PathSimplifier.endBlock(dest, s);
  }
}
