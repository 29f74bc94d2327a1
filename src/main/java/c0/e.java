package c0;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state that carries five ints on top of the superclass state.
 */
public final class e extends AbsSavedState {
    public static final Parcelable.Creator<e> CREATOR = new Parcelable.ClassLoaderCreator<e>() {
        @Override
        public e createFromParcel(Parcel in, ClassLoader loader) {
            return new e(in, loader);
        }

        @Override
        public e createFromParcel(Parcel in) {
            return new e(in, null);
        }

        @Override
        public e[] newArray(int size) {
            return new e[size];
        }
    };

    public int v;
    public int w;
    public int x;
    public int y;
    public int z;

    public e(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.v = 0;
        // The read order v, w, x, y, z must match the write order in writeToParcel.
        this.v = parcel.readInt();
        this.w = parcel.readInt();
        this.x = parcel.readInt();
        this.y = parcel.readInt();
        this.z = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.v);
        out.writeInt(this.w);
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.z);
    }

    /**
     * Built from superState, all five ints start at 0.
     */
    public e(Parcelable superState) {
        super(superState);
    }
}
