/*
 * Each animation frame sets recyclerList's top padding to the animated Float, truncated to Int,
 * and keeps the other three sides. Mode 0 also jumps the list back to its first item on every
 * frame; any other mode only changes the padding.
 */
package app.sheet

import android.animation.ValueAnimator

class PaddingAnimationListener(
    private val owner: SheetFragment2,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(va: ValueAnimator) {
        when (mode) {
            0 -> {
                val currentValue = va.animatedValue as Float
                // toInt truncates toward zero, so a frame value of 12.9 gives 12px of top padding.
                owner.binding.recyclerList.setPadding(
                    owner.binding.recyclerList.paddingLeft,
                    currentValue.toInt(),
                    owner.binding.recyclerList.paddingRight,
                    owner.binding.recyclerList.paddingBottom
                )

                val layoutManager = owner.binding.recyclerList.getLayoutManager()
                // Mode 0 also calls scrollToPosition(0) on the layout manager after each padding change.
                layoutManager?.scrollToPosition(0)
            }
            else -> {
                // Reached for every mode other than 0.
                val currentValue = va.animatedValue as Float
                owner.binding.recyclerList.setPadding(
                    owner.binding.recyclerList.paddingLeft,
                    currentValue.toInt(),
                    owner.binding.recyclerList.paddingRight,
                    owner.binding.recyclerList.paddingBottom
                )
            }
        }
    }
}
