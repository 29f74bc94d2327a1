package sheet.linefit;

import com.gallalor.sheetofpaperview.objects.lines.Line;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;

import app.stroke.BaseStroke;

/** Line smoother that does not actually perform smoothing. It just returns the same as it got */
public final class PassThroughSmoother extends LineSmoother {
    @Override
    public final Line smooth(RandomLine randomLine, BaseStroke baseStroke) {
        // Returns the input instance itself, and the stroke is ignored.
        return randomLine;
    }
}
