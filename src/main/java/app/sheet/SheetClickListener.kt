/*
 * Routes clicks from the sheet fragment's controls, choosing the action by mode. 0 dismisses, 1
 * and 2 step redo and undo, 3 and 4 toggle card and toolbar layouts, 5 enters fullscreen, and any
 * other value zooms to the drawing. Redo and undo end with updateButtons, and several branches
 * notify hintController, which must be non-null there.
 */
package app.sheet

import android.graphics.RectF
import android.view.View
import app.util.DensityUtil
import app.util.ViewUtils
import com.gallalor.sheetofpaper.R
import com.google.android.material.card.MaterialCardView

class SheetClickListener(
    private val owner: SheetFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> owner.dismiss()
            1 -> {
                // Step forward in the drawing history
                if (owner.binding.sheetOfPaperView.canRedo()) {
                    val history = owner.binding.sheetOfPaperView.sheet
                    // The new level is reservedCount + 1 clamped to 0..elements.size:
                    // reservedCount 3 with 5 elements gives 4, while with 3 elements it stays 3.
                    owner.binding.sheetOfPaperView.setUndoLevel(Math.max(0, Math.min(history.reservedCount + 1, history.elements.size)))
                    // The hint is notified only once the view holds more than two elements.
                    if (owner.binding.sheetOfPaperView.getElementsCount() > 2) {
                        owner.hintController!!.onHistoryChanged()
                    }
                }
                // Runs even when nothing could be redone, so the buttons always reflect the
                // current history.
                owner.updateButtons()
            }
            2 -> {
                val paperView = owner.binding.sheetOfPaperView
                // Undo runs only while reservedCount is positive.
                if (paperView.sheet.reservedCount > 0) {
                    paperView.undo()
                    if (owner.binding.sheetOfPaperView.getElementsCount() > 2) {
                        owner.hintController!!.onHistoryChanged()
                    }
                }
                owner.updateButtons()
            }
            3 -> {
                // The tag must hold an Int drawable id; a null or non-Int tag makes the cast
                // throw.
                val tag = owner.binding.backImage.tag as Int
                // Down arrow: show the up arrow and recompute the pen card width. Otherwise show
                // the down arrow and fix backToScreenCard at 44dp.
                if (tag == R.drawable.arrow_down) {
                    ViewUtils.setImage(owner.binding.backImage, R.drawable.arrow_up)
                    owner.updatePenCardWidth()
                } else {
                    ViewUtils.setImage(owner.binding.backImage, R.drawable.arrow_down)
                    val height = DensityUtil.dpToPx(owner.requireContext(), 44)
                    ViewUtils.setHeight(owner.binding.backToScreenCard, height)
                }
            }
            4 -> {
                val tag = owner.binding.indentCardLayoutImage.tag as Int
                // True when the image currently shows ic_back.
                val flag = tag == R.drawable.ic_back
                owner.updateToolbarLayout(flag)
            }
            5 -> {
                // An empty sheet only shows a toast; otherwise fullscreen starts only when
                // sheetSaver and its sheet both exist.
                if (owner.binding.sheetOfPaperView.sheet.getVisibleCount() == 0) {
                    owner.showToast(owner.getString(R.string.empty_sheet))
                } else {
                    val saver = owner.sheetSaver
                    if (saver != null && saver.sheet != null) {
                        owner.setFullscreen(true)
                    }
                }
            }
            else -> {
                // Zoom so that the whole drawing fits with a margin of 10% of the shorter side
                if (owner.binding.sheetOfPaperView.getVisibleElementsCount() > 0) {
                    val paperView = owner.binding.sheetOfPaperView
                    // On a 1080x1920 view the shorter side is 1080 and the margin is 108, giving a
                    // target rect of (108, 108, 972, 1812).
                    val minSide = Math.min(paperView.width, paperView.height).toFloat()
                    val margin = 0.1F * minSide
                    paperView.zoomToRect(
                        RectF(margin, margin, paperView.width - margin, paperView.height - margin),
                        paperView.getDrawingBoundingBox(),
                        800L
                    )
                }
                // Runs whether or not a zoom happened: eraserCard is deselected and the hint is
                // told the drawing was located.
                val locateDrawing: MaterialCardView = owner.binding.eraserCard
                owner.setCardSelected(locateDrawing, false)
                owner.hintController!!.onDrawingLocated()
            }
        }
    }
}
