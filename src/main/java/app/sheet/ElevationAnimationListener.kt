/*
 * Each animation frame sets the content layout's elevation to the animated value and paints it
 * white with alpha scaled by value/height; at half the height, alpha is 127.
 */
package app.sheet

import android.animation.ValueAnimator
import android.graphics.Color

class ElevationAnimationListener(
    private val height: Float,
    private val owner: SheetFragment2
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(va: ValueAnimator) {
        val elev = va.animatedValue as Float
        val factor = elev / height

        owner.binding.layoutContent.elevation = elev

        val alpha = (factor * 255).toInt()
        val colorWithAlpha = Color.argb(alpha, 255, 255, 255)
        owner.binding.layoutContent.setBackgroundColor(colorWithAlpha)
    }
}
