package com.gallalor.comcore.ads

import adbinding.AdvertisingBinding
import app.ads.selection.AdNetworkPicker
import app.ads.AdLoadTask
import app.ads.AdViewContentCallback
import app.ads.ConsentListener
import app.ads.ConsentManager
import app.ads.VisibilityEndAction
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.gallalor.sheetofpaper.app.Main
import app.content.AdController
import app.threads.MainThread
import controller.AdContainer

/**
 * Advertisement view that switches between a loading placeholder and the ad content.
 */
class AdvertisingView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), AdContainer, ConsentListener {

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Refresh ads
         */
        @JvmStatic
        fun refreshAds(view: AdvertisingView) {
            val controller = view.adController
            // Both sets are copied under the controller lock, so AdLoadTask gets snapshots that
            // later changes to the controller do not alter.
            val loadingSources = synchronized(controller.lock) { controller.loadingSources.toSet() }
            val loadedSources = synchronized(controller.lock) { controller.loadedSources.toSet() }

            // Later refreshes run after a 300 ms delay, while the first load in init starts with
            // 0.
            MainThread.runTask(AdLoadTask(loadedSources, view, 300L, loadingSources))
        }
    }

    /**
     * Advertising binding
     */
    val binding: AdvertisingBinding

    /**
     * Ad controller instance
     */
    @JvmField val adController: AdController

    /**
     * Currently shown ad content view
     */
    var currentContentView: View? = null

    init {
        // With attachToRoot true, the inflated layout is added to this view directly.
        binding = AdvertisingBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true)
        adController = AdController(this)

        val loadingSources = synchronized(adController.lock) { adController.loadingSources.toSet() }
        val loadedSources = synchronized(adController.lock) { adController.loadedSources.toSet() }

        // The first load starts without delay
        MainThread.runTask(AdLoadTask(loadedSources, this, 0L, loadingSources))
    }

    /**
     * Called when ads are enabled or disabled
     * @param enabled true when enabled
     */
    override fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            refreshAds(this)
        } else {
            // A null view brings back the loading placeholder, unless the early return in
            // switchContentView applies.
            switchContentView(null, 300)
        }
    }

    /**
     * Request ad
     */
    fun requestAd(controller: AdController, cooldown: Long) {
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom

        // pickSource may return null; then no source is added and the controller is left
        // unchanged.
        val source = AdNetworkPicker.INSTANCE.pickSource(AdViewContentCallback(this, cooldown, 1))

        if (source != null) {
            controller.show(source)
        }
    }

    /**
     * Called when ads are updated
     */
    override fun onUpdated() {
        refreshAds(this)
    }

    /**
     * Called when the view is being attached. Add self listener to ConsentManager
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // This listener is added on attach and removed on detach, so ConsentManager holds this
        // view only while it is attached.
        ConsentManager.INSTANCE.addListener(this)
        refreshAds(this)
    }

    /**
     * Called when the view is being detached. Remove self listener from ConsentManager.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ConsentManager.INSTANCE.removeListener(this)
    }

    /**
     * Switch shown content view to the given, smoothly switching layout (loading to content)
     * @param view new content view, or null to show the loading placeholder
     * @param durationCircularReveal duration of the fade animation
     */
    fun switchContentView(view: View?, durationCircularReveal: Long) {
        val main = Main.instance
        // When Main.instance is null, the switch still goes ahead.
        if (main != null && !main.shouldShowAds()) return

        val isLoading = view == null

        if (isLoading) {
            binding.shimmerLayout.startShimmer()
        } else {
            // Update the content view only if it's different from the current one
            if (currentContentView != view) {
                binding.contentContainer.removeAllViews()
                binding.contentContainer.addView(view)
                currentContentView = view
            } else {
                view?.invalidate()
            }
        }

        // The loading and content containers fade in opposite directions over the same duration.
        // While loading, the loading container fades to 1 and the content to 0.
        MainThread.animate(binding.loadingContainer, durationCircularReveal).alpha(if (isLoading) 1f else 0f)
            .withEndAction(VisibilityEndAction(isLoading, this, 0)).start()

        MainThread.animate(binding.contentContainer, durationCircularReveal).alpha(if (isLoading) 0f else 1f).start()
    }

    /**
     * Called when size is changed
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
