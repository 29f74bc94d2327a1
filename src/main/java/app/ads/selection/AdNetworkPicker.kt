package app.ads.selection

import android.content.Context
import android.telephony.TelephonyManager
import app.pool.ViewReadyCallback
import com.gallalor.sheetofpaper.app.Main
import app.analytics.AnalyticsTracker
import java.util.concurrent.atomic.AtomicLong

/**
 * Picks the ad format to show next. Each format's configured weight is reduced
 * by how often it has already been loaded relative to offline requests,
 * giving less-shown formats a chance over time.
 */
enum class AdNetworkPicker {
    INSTANCE;

    @JvmField var bannerShare: Float? = null
    @JvmField var nativeShare: Float? = null
    @JvmField var videoShare: Float? = null
    @JvmField var offlineShare: Float? = null
    @JvmField val loadCounts = LinkedHashMap<AdFormat, AtomicLong>()
    @JvmField val requestCounts = LinkedHashMap<AdContentType, AtomicLong>()
    private val weights = LinkedHashMap<AdFormat, Float>()
    private var enabledSources: Set<AdFormat> = emptySet()
    @JvmField var appContext: Context? = null

    /**
     * Selects the enabled source with the highest weight minus load ratio.
     */
    fun pickSource(callback: ViewReadyCallback): OfflineRequestJob? {
        // Returns null until init has stored a context.
        val context = appContext ?: return null
        // Offline internal request count, at least 1, so the ratio below never divides by zero.
        val totalLoads = requestCounts[AdContentType.OFFLINE_INTERNAL]?.get()?.coerceAtLeast(1) ?: 1L

        var bestSource: AdFormat? = null
        // Starts far below any real score so the first enabled source always wins the first
        // comparison; strict > keeps the earliest source on ties.
        var bestScore = -100f

        for (source in enabledSources) {
            val count = loadCounts[source]?.get() ?: 0L
            // Example: weight 0.5 and 3 loads against 10 requests gives score 0.5 - 0.3 = 0.2.
            val ratio = count.toFloat() / totalLoads
            val weight = weights[source] ?: 0f
            // Lower ratio and higher weight → better (higher) score
            val score = weight - ratio
            if (score > bestScore) {
                bestScore = score
                bestSource = source
            }
        }

        return bestSource?.let { OfflineRequestJob(it, this, context, callback) }
    }

    /**
     * Initializes the picker with the application context.
     */
    fun init(context: Context) {
        // Runs once; later calls are ignored, even with a different context.
        if (appContext != null) return
        appContext = context.applicationContext
        val cfg = AnalyticsTracker.config()

        // coerceAtLeast(1) keeps the shares finite when all four values are zero. Example: 2, 3, 5
        // and 10 sum to 20, so bannerShare is 0.1.
        val wSum = (cfg.bannerWeight + cfg.nativeWeight + cfg.videoWeight + cfg.offlineWeight)
            .coerceAtLeast(1)
        bannerShare = cfg.bannerWeight.toFloat() / wSum
        nativeShare = cfg.nativeWeight.toFloat() / wSum
        videoShare = cfg.videoWeight.toFloat() / wSum
        offlineShare = cfg.offlineWeight.toFloat() / wSum

        val countryIso = getCountryIso()

        // A source with a country list is kept only if that list contains countryIso; a null list
        // allows every country.
        enabledSources = cfg.allowedFormats
            .filter { it.countries == null || it.countries.contains(countryIso) }
            .toSet()

        val totalWeight = enabledSources.sumOf { it.weight }
        for (source in enabledSources) {
            // Normalises weights to sum to 1. Example: weights 1 and 3 become 0.25 and 0.75.
            weights[source] = source.weight.toFloat() / totalWeight.toFloat()
        }
        for (source in enabledSources) {
            loadCounts[source] = AtomicLong(0)
        }

        for (kind in AdContentType.entries) {
            requestCounts[kind] = AtomicLong(0)
        }
    }

    /**
     * Returns the best available country ISO code for the current context.
     */
    private fun getCountryIso(): String? {
        // Reads Main.instance, not appContext; returns null when it is absent.
        val context = Main.instance?.applicationContext ?: return null

        var countryIso: String? = null

        try {
            countryIso = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A device without a SIM answers an empty code, which counts as none.
        countryIso = countryIso?.takeIf { it.isNotEmpty() }

        // Network country is tried only when the SIM lookup left null, and the locale only when
        // both did.
        if (countryIso == null) {
            try {
                countryIso = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
            } catch (e: Exception) {
                e.printStackTrace()
            }
            countryIso = countryIso?.takeIf { it.isNotEmpty() }
            if (countryIso == null) {
                try {
                    countryIso = context.resources.configuration.locales.get(0).country
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // An empty code is reported as unknown (null).
        return countryIso?.takeIf { it.isNotEmpty() }
    }
}
