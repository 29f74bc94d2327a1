package clustering;

import com.gallalor.sheetofpaperview.objects.lines.StraightLine;

import java.util.function.ToDoubleBiFunction;

import geometry.Geometry;

/**
 * Similarity metric for clustering. Kind 22: two straight segments are as similar as the cosine of
 * the angle between their directions (1 for the same direction, 0.7 for about 46 degrees apart).
 */
public final class DirectionSimilarity implements ToDoubleBiFunction<Object, Object> {

    public final int kind;

    public DirectionSimilarity(int kind) {
        this.kind = kind;
    }

    @Override
    public double applyAsDouble(Object a, Object b) {
        StraightLine first = (StraightLine) a;
        StraightLine second = (StraightLine) b;
        return Math.cos(Geometry.angleBetween(first.slope360(), second.slope360()));
    }
}
