/*
 * Groups several Line objects into one. The inherited point array holds only the first line's
 * start and the last line's end, while drawing, point listing and JSON go through the held lines.
 * addToPathChain appends each line's own Path, and getPoints concatenates every line's points.
 * toLineDataJson writes the lines as a JSON array under the key "l", and fromLineDataJson reads
 * them back from it.
 */
package com.gallalor.sheetofpaperview.objects.lines;

import android.graphics.Path;

import anchors.Anchor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import geometry.ImagePoint;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplexLine extends Line implements Complex, NoSupportingFromPointsCreation {

    private Collection<? extends Line> lines;

    public ComplexLine(ImagePoint[] points) {
        super(points);
        lines = new ArrayList<>();
    }

    public ComplexLine() {
        lines = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so later changes to it show up here; an empty list gives an
     * empty point array.
     */
    public ComplexLine(List<? extends Line> lines) {
        super(lines.size() > 0 ?
                new ImagePoint[]{lines.get(0).startPoint(), lines.get(lines.size() - 1).endPoint()} :
                new ImagePoint[0]
        );
        this.lines = lines;
    }

    public static ComplexLine fromLines(Collection<? extends Line> lines) {
        // Copies the collection into a new list before building.
        return new ComplexLine(new ArrayList<>(lines));
    }

    @Override
    public void addToPathChain(Path path) {
        for (Line line : lines) {
            path.addPath(line.toPath());
        }
    }

    @Override
    public Line createFromString(String data) {
        return null; // Cant create from string
    }

    @Override
    public Line fromLineDataJson(JSONObject data) {
        try {
            JSONArray jsonArray = data.getJSONArray("l");

            List<Line> lines = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                lines.add(Line.fromJson(jsonArray.getJSONObject(i)));
            }

            return new ComplexLine(lines);
        } catch (Throwable ignored) {}

        return null;
    }

    @Override
    public Anchor[] getAnchors() {
        return null;
    }

    @Override
    public ImagePoint[] getPoints() {
        List<ImagePoint> points = new ArrayList<>();

        for (Line line : lines) {
            // A point shared by neighbouring lines appears once for each line that holds it.
            points.addAll(Arrays.asList(line.getPoints()));
        }

        return points.toArray(new ImagePoint[0]);
    }

    @Override
    public String getTypeId() {
        return "C";
    }

    @Override
    public JSONObject toLineDataJson(int scale) {
        try {
            JSONArray jsonArray = new JSONArray();

            for (Line line : lines) {
                jsonArray.put(line.toJson(scale));
            }

            // As when reading, any failure yields null.
            return new JSONObject().put("l", jsonArray);
        } catch (Throwable ignored) {}

        return null;
    }

    public Line[] toLines() {return lines.toArray(new Line[0]);}
}
