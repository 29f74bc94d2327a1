package contour;

import java.util.ArrayList;

import geometry.ImagePoint;

/**
 * The points of one closed or open outline.
 */
public class PathContour extends ArrayList<ImagePoint> {
}
