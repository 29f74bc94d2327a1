/*
 * Groups unrelated duties in one open class whose Int kind chooses the branch taken by
 * getFlagValue and get. The kind comes from the primary constructor or is fixed by each secondary
 * one. The companion holds three independent helpers. The first is a byte-level binary search over
 * a sorted, newline-separated label list. The second is a DataStore migration runner that defers
 * cleanups until the update finishes. The third is create, which reads a calendar item style's
 * TypedArray and passes the values to the six-argument constructor, whose inset checks run last.
 */
package app.config.flags

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.graphics.Rect
import android.text.Spanned
import androidx.core.util.Preconditions
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import com.bumptech.glide.manager.Lifecycle
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.google.android.gms.internal.measurement.FlagProvider
import com.google.android.gms.internal.measurement.H3
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.K3_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.Z3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.k3
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.material.R.styleable
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.ShapeAppearanceModel
import java.nio.charset.StandardCharsets

/**
 * Helper class whose behaviour is selected by [kind]: it reads measurement
 * feature flags, provides values, reacts to lifecycle listeners and holds
 * a few static helpers.
 */
open class FeatureFlags(val kind: Int) : FlagProvider, Factory<Any>, Lifecycle {

    /**
     * Any argument gives kind 19, so get() returns a new WallTimeClock and getFlagValue takes its
     * last branch.
     */
    constructor(env: Any) : this(19)

    constructor(
        backgroundColor: ColorStateList?,
        textColor: ColorStateList?,
        strokeColor: ColorStateList?,
        strokeWidth: Int,
        itemShape: ShapeAppearanceModel,
        insets: Rect,
    ) : this(25) {
        // Each inset side must be zero or more, or Preconditions throws IllegalArgumentException;
        // create() relies on this to reject negative offsets.
        Preconditions.checkArgumentNonnegative(insets.left)
        Preconditions.checkArgumentNonnegative(insets.top)
        Preconditions.checkArgumentNonnegative(insets.right)
        Preconditions.checkArgumentNonnegative(insets.bottom)
    }

    constructor(first: Float, second: Float) : this(16) {
        if (!(0.0f <= 0.0f)) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Reads the measurement flag selected by [kind].
     */
    override fun getFlagValue(): Any {
        // Kinds 0 to 10 each have a branch, and any other kind, including the 16, 19 and 25 set by
        // the secondary constructors, takes the last one. In every branch the first call's result
        // is dropped and only the second value is returned.
        return when (kind) {
            0 -> {
                g4_2.u.get()
                i4_2.c.a() as Boolean
            }
            1 -> {
                // Kinds 1 and 4 return an Int by truncating the Long with toInt(); all other kinds
                // return a Boolean.
                S2_2.u.get()
                (U2_2.O.a() as Long).toInt()
            }
            2 -> {
                g4_2.u.get()
                i4_2.a.a() as Boolean
            }
            3 -> {
                H3.u.get()
                J3_2.a.a() as Boolean
            }
            4 -> {
                S2_2.u.get()
                (U2_2.R.a() as Long).toInt()
            }
            5 -> {
                Z3_2.u.get()
                b4_2.b.a() as Boolean
            }
            6 -> {
                Z3_2.u.get()
                b4_2.d.a() as Boolean
            }
            7 -> {
                Z3_2.u.get()
                b4_2.a.a() as Boolean
            }
            8 -> {
                k3.u.get()
                m3_2.b.a() as Boolean
            }
            9 -> {
                k3.u.get()
                m3_2.a.a() as Boolean
            }
            10 -> {
                I3_2.u.get()
                K3_2.a.a() as Boolean
            }
            else -> {
                j3_2.u.get()
                l3_2.a.a() as Boolean
            }
        }
    }

    override fun addListener(node: com.bumptech.glide.manager.LifecycleListener) {
        // addListener forwards to node.onStart(); removeListener does nothing.
        node.onStart()
    }

    override fun removeListener(node: com.bumptech.glide.manager.LifecycleListener) {}

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures field; an unknown
        // package throws NameNotFoundException, as declared.
        return manager.getPackageInfo(packageName, 64).signatures
    }

    override fun get(): Any {
        // Only kind 12 returns the name string; every other kind returns a new WallTimeClock.
        return when (kind) {
            12 -> "com.google.android.datatransport.events"
            else -> WallTimeClock()
        }
    }

    fun isStyledText(sequence: CharSequence): Boolean {
        // True only when the text carries span markup, such as a SpannableString; a plain String
        // gives false.
        return sequence is Spanned
    }

    fun startAsync(s: String): Boolean {
        Thread(s).start()
        return true
    }

    companion object {
        /**
         * Binary search over newline-separated entries in [labels]; returns the
         * entry that equals the labels of [domainLabels] from [labelIndex] on,
         * joined by dots, or null if there is none.
         */
        @JvmStatic
        fun binarySearch(labels: ByteArray, domainLabels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets, not entry indexes. labels must hold entries sorted
            // bytewise, each ending with a newline, the last one included, because the scans below
            // stop only at newline bytes. Example: labels "co.uk\ncom\n", domainLabels ["com"],
            // labelIndex 0. The midpoint 5 is the newline, so the entry is "com" at bytes 6 to 8.
            // All three bytes match, both remainders are 0, and "com" is returned.
            var low = 0
            var high = labels.size
            while (low < high) {
                // Step back to the start of the entry that holds the midpoint
                var mid = (low + high) / 2
                // mid can fall to -1 when the first entry holds the midpoint, which makes start 0.
                while (mid > -1 && labels[mid] != '\n'.code.toByte()) mid--
                val start = mid + 1
                var end = 1
                // end starts at 1, so every entry is taken to be at least one byte long.
                while (labels[start + end] != '\n'.code.toByte()) end++
                val lineEnd = start + end
                val lineLength = lineEnd - start

                // Walks the domain labels from labelIndex on as one string with a dot between
                // labels, comparing each byte with the entry as unsigned values.
                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var lineByte = 0
                var compare = 0
                while (true) {
                    val domainByte: Int
                    if (expectDot) {
                        domainByte = '.'.code
                        expectDot = false
                    } else {
                        domainByte = domainLabels[currentLabel][labelByte].toInt() and 0xff
                    }
                    compare = domainByte - (labels[start + lineByte].toInt() and 0xff)
                    if (compare != 0) break
                    lineByte++
                    labelByte++
                    if (lineByte == lineLength) break
                    if (domainLabels[currentLabel].size != labelByte) continue
                    // Stops once the last label is used up; any bytes left in the entry are
                    // settled by the length check below.
                    if (currentLabel == domainLabels.size - 1) break
                    currentLabel++
                    expectDot = true
                    // Set to -1 because the dot step also increments labelByte, which brings it to
                    // 0 for the next label's first byte.
                    labelByte = -1
                }
                // compare > 0 means the domain sorts after this entry, so the search moves past
                // lineEnd; compare < 0 moves high back to the newline before the entry.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // With an equal prefix, the remaining lengths decide. Equal lengths are an
                    // exact match, a longer domain sorts after the entry, and a longer entry sorts
                    // after the domain.
                    val lineRemaining = lineLength - lineByte
                    var domainRemaining = domainLabels[currentLabel].size - labelByte
                    for (i in currentLabel + 1 until domainLabels.size) {
                        domainRemaining += domainLabels[i].size
                    }
                    if (domainRemaining >= lineRemaining) {
                        if (domainRemaining <= lineRemaining) {
                            return String(labels, start, lineLength, StandardCharsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                high = mid
            }
            return null
        }

        /**
         * Applies the migrations through [api], then runs every collected cleanup.
         * A failing cleanup does not stop the others; the first failure is rethrown
         * with later ones added as suppressed.
         */
        @JvmStatic
        suspend fun <T> runMigrations(migrations: List<DataMigration<T>>, api: DataStore<T>) {
            // Cleanups are gathered inside the update and run only after updateData returns, so if
            // a migrate call throws, the exception leaves updateData and no cleanup runs.
            val cleanUps = ArrayList<suspend () -> Unit>()
            api.updateData { startData ->
                var data = startData
                // Migrations run in list order, and each one checks and migrates the data the
                // previous one returned; a migration whose shouldMigrate is false queues no
                // cleanup.
                for (migration in migrations) {
                    if (migration.shouldMigrate(data)) {
                        cleanUps.add { migration.cleanUp() }
                        data = migration.migrate(data)
                    }
                }
                data
            }
            var cleanUpFailure: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (e: Throwable) {
                    if (cleanUpFailure == null) {
                        cleanUpFailure = e
                    } else {
                        cleanUpFailure.addSuppressed(e)
                    }
                }
            }
            if (cleanUpFailure != null) {
                throw cleanUpFailure
            }
        }

        @JvmStatic
        fun create(context: Context, styleResId: Int): FeatureFlags {
            // A styleResId of 0 throws IllegalArgumentException with this message before any
            // attribute is read.
            Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0")
            val array = context.obtainStyledAttributes(styleResId, styleable.MaterialCalendarItem)
            // Index order in MaterialCalendarItem is left 0, right 1, top 2, bottom 3.
            val left = array.getDimensionPixelOffset(0, 0)
            val top = array.getDimensionPixelOffset(2, 0)
            val right = array.getDimensionPixelOffset(1, 0)
            val bottom = array.getDimensionPixelOffset(3, 0)
            val insets = Rect(left, top, right, bottom)
            // The remaining indexes read the colors, the stroke width and the shape appearance
            // ids; an absent attribute may give a null color or a 0 default.
            val backgroundColor = MaterialResources.getColorStateList(context, array, 4)
            val textColor = MaterialResources.getColorStateList(context, array, 9)
            val strokeColor = MaterialResources.getColorStateList(context, array, 7)
            val strokeWidth = array.getDimensionPixelSize(8, 0)
            val itemShape = ShapeAppearanceModel.builder(
                context,
                array.getResourceId(5, 0),
                array.getResourceId(6, 0),
            ).build()
            // Every value is read before recycle(), since a recycled TypedArray must not be used;
            // the constructor then checks the insets.
            array.recycle()
            return FeatureFlags(backgroundColor, textColor, strokeColor, strokeWidth, itemShape, insets)
        }
    }
}
