/*
 * Inflates its AdContentBinding layout into itself when built, then setAdContent fills the
 * children from an AdFormat. A title, body or icon whose resource id is 0 is hidden, and an image
 * id of 0 clears the image. Each call rewrites every child's state and replaces the click
 * listener, so one view can be refilled for another ad.
 */
package app.ads.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ads.selection.AdFormat
import databinding.AdContentBinding

/**
 * A single ad card item.
 * Shows title, body, icon, image, and a clickable action.
 */
class AdContentView(
    context: Context,
) : FrameLayout(context, null, 0) {

    val binding: AdContentBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this with attachToParent true makes the inflated views children of this
        // FrameLayout, so binding is usable as soon as the constructor returns.
        binding = AdContentBinding.inflate(inflater, this, true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Populates this ad view with the given content data.
     */
    fun setAdContent(adContent: AdFormat) {
        val b = binding

        // Visibility is set in both branches so a refilled view never keeps a child hidden or
        // shown from the previous ad.
        if (adContent.titleRes == 0) b.title.visibility = GONE
        else {
            b.title.visibility = VISIBLE
            b.title.text = context.getString(adContent.titleRes)
            b.title.setTextColor(context.getColor(adContent.titleColor))
        }

        if (adContent.bodyRes == 0) b.body.visibility = GONE
        else {
            b.body.visibility = VISIBLE
            b.body.text = context.getString(adContent.bodyRes)
            b.body.setTextColor(context.getColor(adContent.bodyColor))
        }

        if (adContent.iconRes == 0) b.icon.visibility = GONE
        else {
            b.icon.visibility = VISIBLE
            b.icon.setImageResource(adContent.iconRes)
        }

        // Unlike the text and icon, the image is never hidden: id 0 clears its drawable and sets
        // its background color to 0.
        if (adContent.imageRes == 0) {
            b.image.setImageResource(0)
        } else {
            b.image.setImageResource(adContent.imageRes)
        }

        (if (adContent.imageRes == 0) b.image else b.image)
            .setBackgroundColor(if (adContent.imageRes == 0) 0 else context.getColor(adContent.backgroundColor))

        b.actionButton.setOnClickListener(ActionListener(adContent, 0))
    }
}
