package com.gallalor.sheetofpaperview.objects.lines;

/**
 * Used to tell, that line has no supporting from points creation.
 *
 */
public interface NoSupportingFromPointsCreation {
    /**
     * Creates line from given string.
     * */
    Line createFromString(String input);
}
