/*
 * Runs the image search screen. onBind sets up the two-column result grid, its empty-state
 * decoration and the input listeners. performSearch hides the keyboard, checks the query, and sets
 * imageExplorer.isLoading so overlapping searches are dropped. It then builds a GET URL from the
 * stored endpoint and the language and perPage in settings. The request goes out asynchronously
 * through the shared QueryState.httpClient, with a SearchResultHandler wrapped in a
 * ResponseCallback.
 */
package app.imagesearch

import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.view.View
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter.DecorStyle
import app.callbacks.SearchResultHandler
import app.util.DensityUtil
import app.listeners.SearchCardClickListener
import app.compat.CompatUtils
import app.net.ResponseCallback
import androidx.appcompat.content.res.AppCompatResources
import app.sheet.ClickAction
import app.ui.binding.SearchBinding
import app.util.ViewUtils
import com.gallalor.sheetofpaper.R
import com.gallalor.sheetofpaper.modules.ImageExplorer
import androidx.viewbinding.ViewBinding
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import selection.BaseItemBinder
import java.util.Locale

class ImageSearchAdapter(
    @JvmField val imageExplorer: ImageExplorer
) : BaseItemBinder(SearchBinding::class.java) {

    /**
     * Holds the language and page size that performSearch sends as the lang and perPage query
     * parameters.
     */
    val settings = QueryState()
    /**
     * Rotates a full turn about its own center (pivot 0.5 of its size on both axes); performSearch
     * sets its speed and repeat.
     */
    @JvmField
    val spinner = RotateAnimation(
        0.0F, 360.0F,
        RotateAnimation.RELATIVE_TO_SELF, 0.5F,
        RotateAnimation.RELATIVE_TO_SELF, 0.5F
    )

    /**
     * The first two assignments are overwritten at once, so the values that stick are the device
     * locale's language and 81 results per page; on a French-locale device, lang becomes "fr".
     */
    init {
        settings.language = "en"
        settings.perPage = 25
        val defaultLocale = Locale.getDefault().language ?: "en"
        settings.language = defaultLocale
        settings.perPage = 81
    }

    override fun onBind(binding: ViewBinding, isOnline: Boolean) {
        val holder = binding as SearchBinding
        // Two columns, scrolling vertically.
        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        holder.recyclerResults.setLayoutManager(gridLayoutManager)

        // Shown when the list has no results: a title drawn with fillPaint at 20dp and a subtitle
        // with strokePaint at 15dp, both centred, above a 100x100dp icon; every context!! throws
        // if the binder has no context yet.
        holder.recyclerResults.emptyState =
            DecorStyle(context!!).apply {
                offset = -1
                title = context!!.getString(R.string.ai_image_search)
                fillPaint.textAlign = Paint.Align.CENTER
                fillPaint.color = Color.BLACK
                fillPaint.textSize = DensityUtil.dpToPx(context!!, 20).toFloat()
                subtitle = context!!.getString(R.string.ai_image_search_sub)
                strokePaint.textAlign = Paint.Align.CENTER
                strokePaint.color = Color.parseColor("#494949")
                strokePaint.textSize = DensityUtil.dpToPx(context!!, 15).toFloat()
                icon = AppCompatResources.getDrawable(context!!, R.drawable.image)
                iconWidth = DensityUtil.dpToPx(context!!, 100)
                iconHeight = DensityUtil.dpToPx(context!!, 100)
            }

        holder.recyclerResults.post(ExplorerTask(holder.recyclerResults, null, null, 23))

        holder.cardClear.setOnClickListener(ClickAction(this, 4, holder))

        holder.editText.setOnEditorActionListener(SearchEditorActionListener(this, holder))

        holder.cardSearch.setOnClickListener(SearchCardClickListener())
    }

    /**
     * Hides the soft keyboard first, even when the query is then rejected.
     */
    fun performSearch(holder: SearchBinding, query: Editable?) {
        val explorerView: View = this.imageExplorer
        val inputManager = explorerView.context.getSystemService("input_method") as InputMethodManager
        inputManager.hideSoftInputFromWindow(explorerView.windowToken, 0)

        // Returns silently on a null query, while a search is in flight, or for one-character
        // text: "a" sends nothing, "ab" sends a request.
        if (query != null && !imageExplorer.isLoading) {
            val text = query.toString()
            if (text.length > 1) {
                // Set before the request is built, so further calls return at the guard above
                // until something clears the flag.
                imageExplorer.isLoading = true

                holder.cardClear.isEnabled = false
                ViewUtils.setImage(holder.imageClear, R.drawable.clear)

                spinner.duration = 300L
                // -1 is RotateAnimation.INFINITE, so the spinner turns once every 300 ms without
                // stopping.
                spinner.repeatCount = -1

                imageExplorer.postDelayed(ExplorerTask(holder, this, null, 18), 320L)

                val callback = SearchResultHandler(holder, this, imageExplorer, false)

                // The endpoint is a setting: the "image_search" preference "url", else the
                // string resource image_search_url.
                val endpoint = explorerView.context.getSharedPreferences("image_search", 0)
                    .getString("url", explorerView.context.getString(R.string.image_search_url))!!
                // toHttpUrl throws IllegalArgumentException if the stored endpoint is not an http
                // or https URL; the segments give <endpoint>/api/v1/internal/searchImages.
                val urlBuilder = endpoint.toHttpUrl().newBuilder()
                urlBuilder.addPathSegment("api")
                urlBuilder.addPathSegment("v1")
                urlBuilder.addPathSegment("internal")
                urlBuilder.addPathSegment("searchImages")

                // The builder percent-encodes values, so "red car" becomes q=red%20car;
                // lowercase() on "ALL" gives "all" regardless of device locale.
                urlBuilder.addQueryParameter("q", text)
                urlBuilder.addQueryParameter("lang", settings.language)
                urlBuilder.addQueryParameter("type", "ALL".lowercase())
                urlBuilder.addQueryParameter("orientation", "ALL".lowercase())
                urlBuilder.addQueryParameter("safe", "true")
                urlBuilder.addQueryParameter("perPage", settings.perPage.toString())
                urlBuilder.addQueryParameter("page", 1.toString())
                urlBuilder.addQueryParameter("premium", "false")

                val url = urlBuilder.build().toString()

                // The logged URL contains the user's raw query text.
                CompatUtils.logDebug("URL: " + url)

                val request = Request.Builder().url(url).build()
                val okHttpClient = QueryState.httpClient

                // enqueue returns at once; OkHttp runs the call and its callback on a background
                // thread, not the UI thread.
                okHttpClient.newCall(request).enqueue(ResponseCallback(callback, 11, text))
            }
        }
    }
}
