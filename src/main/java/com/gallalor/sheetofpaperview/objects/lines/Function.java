package com.gallalor.sheetofpaperview.objects.lines;

import geometry.ImagePoint;

/**
 * Represents a function y = f(x).
 * */
public abstract class Function extends Line implements Simple {

    /**
     * The points are passed to Line as given. The no-argument form makes an empty line.
     */
    public Function(ImagePoint[] points){
        super(points);
    }

    public Function(){
        super();
    }

    /**
     * Returns the y value of the function at the given x value.
     * */
    public abstract float fx(float x);

    /**
     * Returns the x value of the function at the given y value.
     * */
    public abstract float fy(float y);

    @Override
    public abstract String getTypeId();
}
