/*
 * Contract for shapes that write themselves into SVGPathData, given that data and a pad color.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import svg.SVGPathData;

public interface SVGConverter {
    SVGPathData toSVGPathData(SVGPathData data, int padColor);
}
