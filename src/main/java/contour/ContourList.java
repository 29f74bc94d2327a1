package contour;

import java.util.ArrayList;

/**
 * The outlines of one shape.
 */
public class ContourList extends ArrayList<PathContour> {
}
