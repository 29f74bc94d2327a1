package svg;

/**
 * SVG path data a line writes itself into (SVGConverter). No line supports it yet.
 */
public class SVGPathData {
}
