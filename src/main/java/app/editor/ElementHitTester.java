/*
 * Finds the selected element under a touch point and records it as the target for a selection
 * transform. startHitTest converts a screen point to drawing coordinates, stores the result of
 * findElementAt in hitResult and resets originalMatrix. SheetTouchHandler later uses
 * originalMatrix as the starting matrix when it builds workingMatrix during a gesture. Both
 * methods synchronize on this instance, and the active element list is fetched under a lock on the
 * sheet's element collection.
 */
package app.editor;

import android.graphics.PointF;

import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;

import geometry.ImagePoint;
import matrix.ViewMatrix;
import sheet.MatrixList;

import java.util.ArrayList;

public final class ElementHitTester {
    public final ElementManager sheet;
    public final SheetOfPaperView view;
    /**
     * Null when the last hit test found nothing, and gesture code checks it to choose between
     * transforming elements and moving the camera.
     */
    public MatrixList hitResult = null;
    public boolean enabled = true;
    public final ViewMatrix workingMatrix = new ViewMatrix();
    public final ViewMatrix originalMatrix = new ViewMatrix();
    public DrawableElement lastHit;

    public ElementHitTester(SheetOfPaperView view) {
        this.view = view;
        this.sheet = view.getSheet();
    }

    /**
     * Finds the topmost selected element at the specified point.
     * @param point The point to test in document coordinates
     * @return A list holding the hit element, or null if no selected element is there
     */
    public synchronized MatrixList findElementAt(ImagePoint point) {
        // The previous hit is reused if it is still selected and still contains the point, which
        // skips the scan of all active elements.
        if(lastHit != null && lastHit.selected && lastHit.hitTest(point)){
            return new MatrixList(lastHit);
        }

        ArrayList<DrawableElement> elements;
        synchronized (sheet.elements) {
            elements = sheet.getActiveElements();
        }
        ArrayList<DrawableElement> hits = new ArrayList<>();

        for(DrawableElement element : elements){
            if(element.hitTest(point)){
                hits.add(element);
            }
        }

        // Unselected hits are dropped, and i steps back after each removal so the element that
        // shifts into slot i is still checked.
        for(int i=0; i<hits.size(); i++){
            if(!hits.get(i).selected){
                hits.remove(i);
                i--;
            }
        }

        if(hits.isEmpty()){
            return null;
        } else {
            // The last remaining hit is returned, so an element later in the active list wins over
            // an earlier one at the same point.
            return new MatrixList(hits.get(hits.size() - 1));
        }
    }

    public synchronized void startHitTest(PointF point) {
        // When disabled, hitResult and originalMatrix keep the values from the previous hit test.
        if (!enabled) return;
        hitResult = findElementAt(view.toDrawingCoordinates(point));
        originalMatrix.reset();
    }
}
