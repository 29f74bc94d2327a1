package com.gallalor.sheetofpaperview.objects.lines;

/**
 * A simple line is a line that fit directly on it's chord (the line that connect start point and end point).
 */
public interface Simple {
}
