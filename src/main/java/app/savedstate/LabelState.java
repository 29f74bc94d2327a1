/*
 * Carries a label string and a count across a Parcel in the safe-parcel format. writeToParcel puts
 * the label under field id 1 and the count under field id 2, inside an object header. CREATOR
 * reads the fields back by id, so their order in the parcel does not matter. Unknown ids are
 * skipped.
 */
package app.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LabelState

    extends AbstractSafeParcelable {

  public static final Parcelable.Creator<LabelState> CREATOR =

      new Parcelable.Creator<LabelState>() {
        @Override
        public LabelState createFromParcel(final Parcel in) {
          // validateObjectHeader returns the parcel position where this object's block ends, and
          // the loop reads fields only up to that point.
          final int end = SafeParcelReader.validateObjectHeader(in);
          String label = null;
          int count = 0;
          while (in.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(in);
            final int field = SafeParcelReader.getFieldId(header);
            if (field == 1) {
              label = SafeParcelReader.createString(in, header);
            } else if (field == 2) {
              count = SafeParcelReader.readInt(in, header);
            } else {
              // Skipping an unknown field moves past its payload, so reading stays aligned with
              // the next field header.
              SafeParcelReader.skipUnknownField(in, header);
            }
          }
          // Fails if reading did not stop exactly at the block end.
          SafeParcelReader.ensureAtEnd(in, end);
          // A field absent from the parcel keeps its default, which is null for the label and 0
          // for the count.
          return new LabelState(label, count);
        }

        @Override
        public LabelState[] newArray(final int size) {
          return new LabelState[size];
        }
      };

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

    // The block begun here must be closed by finishObjectHeader with this returned position.
    final int s =
        SafeParcelWriter.beginObjectHeader(dest);

    // With writeNull false, a null label writes no field at all, and the reader then keeps null.
    SafeParcelWriter.writeString(dest, 1, label, false);

    SafeParcelWriter.writeInt(dest, 2, count);

    SafeParcelWriter.finishObjectHeader(dest, s);
  }
}
