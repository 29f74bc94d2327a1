package com.gallalor.sheetofpaperview.objects.lines;

/**
 * Marks line as complex joined from multiple lines in one object
 */
public interface Complex {
}
