package com.gallalor.sheetofpaper.modules

import app.imagesearch.ExplorerTask
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.imagesearch.ImageExplorerPage
import app.imagesearch.ImageSearchAdapter
import app.imagesearch.TabSwitchListener
import app.ui.binding.PagerBinding
import selection.ExplorerPagerAdapter
import app.sheet.BaseSheetFragment
import app.sheet.SheetFragment

/**
 * Image explorer view hosting a pager whose pages are switched by two cards.
 */
class ImageExplorer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        const val INITIAL_PAGE = 0
    }

    @JvmField
    var imageSource: SheetFragment? = null

    val pagerCallback: ImageExplorerPage

    @JvmField
    var pageTransformer: BaseSheetFragment? = null

    /**
     * Binding object
     */
    @JvmField
    val binding: PagerBinding

    var isFullscreen = false

    @JvmField
    var isLoading = false

    /** Set once the gallery page has listed the device's images. */
    @JvmField
    var galleryLoaded = false

    /**
     * Inflates the layout and sets up the pager and its card buttons
     */
    init {
        val searchSource = ImageSearchAdapter(this)
        pagerCallback = ImageExplorerPage(this)

        // Inflated with no parent, so the root is added by hand below.
        binding = PagerBinding.inflate((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater))

        addView(binding.root)

        // The third card takes no clicks or focus; only the first two cards switch pages.
        binding.cardThird.isFocusable = false
        binding.cardThird.isClickable = false

        // Swiping is off, so pages change only through the card listeners.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = ExplorerPagerAdapter(pagerCallback, searchSource)

        binding.cardFirst.setOnClickListener(TabSwitchListener(this, 0))
        binding.cardSecond.setOnClickListener(TabSwitchListener(this, 1))

        post(ExplorerTask(this, null, null, 8))
    }

    /**
     * Called, when view size is changed
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The third card takes half of the view's width
        val layoutParams = binding.cardThird.layoutParams
        // For example, w = 1080 gives the card a width of 540.
        layoutParams.width = w / 2
        // Reassigning layoutParams requests a new layout so the width change takes effect.
        binding.cardThird.layoutParams = layoutParams
    }
}
