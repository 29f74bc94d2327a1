/*
 * Wraps one decoded value as a Glide Resource, with an integer tag choosing how the class, byte
 * size and recycling are reported. The typed constructors fix the tag at 1 or 3, while the general
 * one takes any tag and does no null check.
 */
package app.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.Preconditions;

import java.io.File;

// type: 0 = Bitmap, 1 = byte[], 2 = AnimatedImageDrawable, anything else = plain object (e.g. File)
public final class WrappedResource implements Resource {
    public final int type;
    public final Object value;

    public WrappedResource(byte[] value){
        this.type = 1;
        Preconditions.checkNotNull(value, "Argument must not be null");
        this.value = value;
    }

    public WrappedResource(File value) {
        this.type = 3;
        Preconditions.checkNotNull(value, "Argument must not be null");
        this.value = value;
    }

    public WrappedResource(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final Class getResourceClass() {
        switch (this.type) {
            case 0: return Bitmap.class;
            case 1: return byte[].class;
            case 2: return Drawable.class;
        }

        // Tags 3 and above report the runtime class of the value, so a File wrapper reports File.
        return this.value.getClass();
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0: return (Bitmap)value;
            case 1: return (byte[])value;
            case 2: return (AnimatedImageDrawable)value;
        }

        return this.value;
    }

    @Override
    public final int getSize() {
        switch (this.type) {
            case 0: return Util.getBitmapByteSize((Bitmap)value);
            case 1: return ((byte[])value).length;
            // Counts two frames of ARGB_8888 pixels at four bytes each, so a 100 by 50 drawable
            // gives 2 * 5000 * 4 = 40,000.
            case 2: return 2 * (((AnimatedImageDrawable) value).getIntrinsicWidth() * ((AnimatedImageDrawable) value).getIntrinsicHeight()) * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888);
            case 3: return 1;
        }

        // Unknown tags count as one byte, the same as a File.
        return 1;
    }

    @Override
    public final void recycle() {
        switch (this.type) {
            case 0:
            case 1: break;
            // Stopping the animation and clearing its callbacks happens here only; case 2 then
            // falls through to the empty case 3.
            case 2: {
                ((AnimatedImageDrawable)this.value).stop();
                ((AnimatedImageDrawable)this.value).clearAnimationCallbacks();
            }
            case 3: {}
        }
    }
}
