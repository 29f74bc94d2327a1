/*
 * Contract for turning a freehand RandomLine into a smoothed Line; IDENTITY returns its input
 * unchanged.
 */
package sheet.linefit;

import com.gallalor.sheetofpaperview.objects.lines.Line;
import com.gallalor.sheetofpaperview.objects.lines.RandomLine;

import app.stroke.BaseStroke;

public abstract class LineSmoother {
    public static final PassThroughSmoother IDENTITY = new PassThroughSmoother();

    public abstract Line smooth(RandomLine randomLine, BaseStroke baseStroke);
}
