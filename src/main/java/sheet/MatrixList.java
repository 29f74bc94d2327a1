package sheet;

import android.graphics.Matrix;

import app.editor.DrawableElement;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of {@link DrawableElement} instances with an optional transform.
 *
 * <p>It is created holding one element; the transform starts as {@code null}.
 */
public final class MatrixList extends ArrayList<DrawableElement> {
    public Matrix transform = null;

    public MatrixList(DrawableElement single) {
        // ArrayList copies the singleton, so the list stays modifiable after construction.
        super(Collections.singletonList(single));
    }
}
