/*
 * Saves five ints in a Parcel on top of the parent view's state, through AbsSavedState.
 * writeToParcel writes v, w, x, y and z in the same order that the Parcel constructor reads them
 * back, and the two orders must stay matched.
 */
package widgets;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class DrawerSavedState extends AbsSavedState {
    /**
     * As a ClassLoaderCreator, it is given the loader that the superclass uses to read the parent
     * state. The single-argument form passes a null loader.
     */
    public static final Parcelable.Creator<DrawerSavedState> CREATOR = new Parcelable.ClassLoaderCreator<DrawerSavedState>() {
        @Override
        public DrawerSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new DrawerSavedState(in, loader);
        }

        @Override
        public DrawerSavedState createFromParcel(Parcel in) {
            return new DrawerSavedState(in, null);
        }

        @Override
        public DrawerSavedState[] newArray(int size) {
            return new DrawerSavedState[size];
        }
    };

    public int v;
    public int w;
    public int x;
    public int y;
    public int z;

    public DrawerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.v = 0;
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
     * Used when saving state: all five ints start at 0 until the caller sets them.
     */
    public DrawerSavedState(Parcelable superState) {
        super(superState);
    }
}
