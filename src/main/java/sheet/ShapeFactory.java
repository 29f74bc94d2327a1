/*
 * Hands out fresh prototype instances of one family chosen by kind, and finds one by type id.
 * getTypes builds a new array of new objects on every call. findByTypeId scans that array and
 * returns the first entry whose getTypeId equals the given string, or null when none matches or
 * the id is null.
 */
package sheet;

import android.graphics.Matrix;

import app.editor.BitmapItem;
import app.editor.CachedElement;
import app.editor.LineElement;
import app.editor.TextItem;
import app.stroke.BaseStroke;
import app.stroke.DashedStroke;
import app.stroke.FilledStroke;
import app.stroke.ParallelStroke;
import app.stroke.PlainStroke;
import app.stroke.SprayStroke;

import com.gallalor.sheetofpaperview.objects.lines.Arc;
import com.gallalor.sheetofpaperview.objects.lines.ArcChain;
import com.gallalor.sheetofpaperview.objects.lines.ComplexLine;
import com.gallalor.sheetofpaperview.objects.lines.CubicBezierCurve;
import com.gallalor.sheetofpaperview.objects.lines.CubicSpline;
import com.gallalor.sheetofpaperview.objects.lines.Dot;
import com.gallalor.sheetofpaperview.objects.lines.Line;
import com.gallalor.sheetofpaperview.objects.lines.PolygonalChain;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;
import com.gallalor.sheetofpaperview.objects.lines.SmoothLine;
import com.gallalor.sheetofpaperview.objects.lines.StraightLine;

import geometry.ImagePoint;

import serial.TypeIdProvider;

/**
 * Factory providing prototype instances of one family of objects.
 *
 * <p>Kind {@code 0} gives lines, kind {@code 1} gives elements and any other kind gives strokes.
 */
public final class ShapeFactory {

    /** Selected family for this factory instance. */
    public final int kind;

    /**
     * Creates a factory bound to one family.
     *
     * @param kind {@code 0} for lines, {@code 1} for elements, any other value for strokes
     */
    public ShapeFactory(int kind) {
        // Only 0 and 1 are special; every other value selects strokes.
        this.kind = kind;
    }

    public TypeIdProvider findByTypeId(String typeId) {
        TypeIdProvider[] types = this.getTypes();
        for (TypeIdProvider type : types) {
            // A null id never matches, so the loop runs out and the method returns null. Matching
            // is exact and case-sensitive.
            if (typeId == null || !typeId.equals(type.getTypeId())) continue;
            return type;
        }
        // Callers must handle a null result for unknown ids.
        return null;
    }

    /**
     * Each call builds new objects, so a caller may change a returned prototype without affecting
     * later calls. The arrays are typed Line[], CachedElement[] or BaseStroke[], so storing an
     * object of another family in one throws ArrayStoreException.
     */
    public final TypeIdProvider[] getTypes() {
        switch (kind) {
            case 0:
                // Array order sets which entry findByTypeId returns first if two ids are the same.
                return new Line[]{
                        new Arc(),
                        new ArcChain(),
                        new ComplexLine(),
                        new CubicBezierCurve(),
                        new CubicSpline(),
                        new Dot(new ImagePoint[]{new ImagePoint()}),
                        new PolygonalChain(),
                        new RandomLine(),
                        new SmoothLine(),
                        new StraightLine(),
                };
            case 1:
                LineElement line = new LineElement();
                BitmapItem drawable = new BitmapItem();
                // Only the bitmap prototype gets its own identity Matrix; the line and text
                // prototypes are used as constructed.
                drawable.matrix = new Matrix();
                return new CachedElement[]{
                        line,
                        drawable,
                        new TextItem()
                };
            default:
                return new BaseStroke[]{
                        new PlainStroke(),
                        new ParallelStroke(),
                        new SprayStroke(),
                        new DashedStroke(),
                        new FilledStroke()
                };
        }
    }
}
