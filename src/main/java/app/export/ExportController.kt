/*
 * Runs the export overlay for a sheet: its settings, its progress display and the writing of the
 * rendered image to shared storage. The card click listeners first open the overlay through
 * applyExportState, and a second tap calls startExport. startExport can show an interstitial
 * first, then renders the sheet on a worker thread, and writeBitmap stores the file and remembers
 * its URI for shareExportedFile. applyExportState is the one place that moves views between the
 * hidden, open, expanded, saving and done states, and it stores those flags in the fields last.
 * Every settings control writes its value to the overlay's preferences, and init reads them back
 * on creation.
 */
package app.export

import app.ads.AdListenerAdapter
import app.ads.ConsentManager
import app.adstate.AdSession
import app.compat.CompatUtils
import app.util.DensityUtil
import com.google.android.material.shape.MaterialShapeDrawable
import app.editor.BitmapOptions
import app.format.ExportFormat
import app.threads.MainThread
import com.google.android.material.shape.ShapeAppearanceModel
import app.logging.AppLog
import app.ui.binding.CardItemBinding
import app.ui.binding.SettingsBinding
import app.files.FileUtils
import app.util.ViewUtils
import widgets.Orientation
import com.gallalor.sheetofpaper.R
import com.gallalor.sheetofpaper.SimpleProgressBar
import com.gallalor.sheetofpaper.app.Main
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView
import com.google.android.material.slider.Slider
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import android.animation.LayoutTransition
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.internal.Ref
import kotlin.math.round
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Drives the sheet export overlay: export settings, progress state and
 * saving of the rendered sheet image.
 */
class ExportController(

    private val overlay: SheetExportOverlayView,
    @JvmField val overlayViews: CardItemBinding,
    @JvmField val sheetView: SheetOfPaperView,
) {

    /**
     * Settings views nested inside the overlay binding; all export options are read from these
     * controls at export time.
     */
    @JvmField val settingsViews: SettingsBinding = overlayViews.includedEntrySettings

    /**
     * The five flags below mirror the last call to applyExportState and are only assigned at its
     * end, so listeners pass them back in to change a single aspect.
     */
    @JvmField var settingsExpanded = false
    @JvmField var exportVisible = false
    @JvmField var saving = false
    @JvmField var sidePanelSwapped = false
    @JvmField var exportDone = false
    /**
     * Stays null until writeBitmap finishes, and is cleared at the start of every write, so the
     * share buttons do nothing while a write is running or after one fails.
     */
    private var lastExportUri: Uri? = null
    /**
     * -2 means no resolution has been chosen yet; init replaces it with the saved index, which
     * defaults to 2.
     */
    @JvmField var resolutionIndex = -2
    /**
     * Default 16:9 sizes from largest to smallest; populateResolutionSpinner replaces them with
     * sizes fitted to the selected frame, keeping the same order.
     */
    private var exportSizes = arrayOf(
        Size(7680, 4320), Size(3840, 2160), Size(1920, 1080), Size(1280, 720), Size(960, 540)
    )

    companion object {

        @JvmStatic
        fun shareExportedFile(overlay: SheetExportOverlayView, controller: ExportController, share: Boolean) {
            // Returns silently when the overlay has no activity or nothing has been exported yet.
            val activity = overlay.activity ?: return
            val lastExportUri = controller.lastExportUri ?: return
            try {
                // share chooses between sharing and opening the file: the brightnessCircled button
                // passes true and brightnessUnfocused passes false.
                CompatUtils.openOrShareUri(lastExportUri, activity as Activity, share)
                AppLog.logEvent("share_export_api_" + Build.VERSION.SDK_INT, false)
            } catch (e: Exception) {
                // Failures are swallowed and only logged, with the same event name as the success
                // case and the error flag set to true.
                AppLog.logEvent("share_export_api_" + Build.VERSION.SDK_INT, true)
            }
        }

        /**
         * Fits [longSide] to the longer edge of a frame with the given width/height [ratio].
         */
        @JvmStatic
        fun computeExportSize(ratio: Float, longSide: Float): Size {
            var side = longSide
            // The negated test also takes ratio == 1 and NaN down the portrait path. For ratio 1
            // the side stays unchanged and the result is square.
            if (!(ratio > 1.0f)) {
                side *= ratio
            }
            // Landscape, ratio 16/9, longSide 1920: side stays 1920 and the height is 1920 / 1.777
            // = 1080. Portrait, ratio 0.5, longSide 1920: side = 960 and the height is 960 / 0.5 =
            // 1920, so the long side always gets longSide.
            return Size(round(side).toInt(), round(side / ratio).toInt())
        }
    }

    init {
        val separatorBackground = MaterialShapeDrawable(ShapeAppearanceModel())
        overlayViews.topSeparator.background = separatorBackground
        // The second card exports at the resolution chosen in the spinner: the first tap opens the
        // overlay unswapped, and a tap while it is open exports after a possible ad.
        overlayViews.cardSecondItemView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                if (!this@ExportController.exportVisible) {
                    // The sizes follow the frame the sheet holds now.
                    this@ExportController.populateResolutionSpinner()
                    this@ExportController.applyExportState(true, false, false, false, false)
                    return
                }
                // fullSize false, so startExport takes exportSizes[resolutionIndex].
                this@ExportController.startExport(false, true)
            }
        })
        overlayViews.cardFirstItemView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                if (!this@ExportController.exportVisible) {
                    // firstCard opens the swapped layout and exports in fullSize, using the
                    // largest size.
                    this@ExportController.populateResolutionSpinner()
                    // The third argument (swapped) selects the first card's layout. In that layout
                    // applyExportState hides subEntrySecondItem and subEntryThirdItem.
                    this@ExportController.applyExportState(true, false, true, false, false)
                    return
                }
                this@ExportController.startExport(true, true)
            }
        })
        // Posted so the first state is applied after layout. applyExportState reads
        // rootView.height, contentLayout width and height and the brightnessWrapper width, all of
        // which are zero before layout.
        overlayViews.contentCard.post(object : Runnable {
            public override fun run() {
                val controller = this@ExportController
                controller.applyExportState(controller.exportVisible, false, controller.sidePanelSwapped, false, false, 300)
            }
        })
        // Both progress bars get the same tint, start empty without animation, fill horizontally,
        // and animate each change over 500 ms.
        val progressTint = overlay.context.getColor(2131034245)
        overlayViews.cardFirstItemProgress.setProgressColor(progressTint)
        overlayViews.cardFirstItemProgress.setProgress(0f, false)
        overlayViews.cardFirstItemProgress.setDirection(Orientation.HORIZONTALLY)
        overlayViews.cardFirstItemProgress.setAnimationDuration(500)
        val progressTint2 = overlay.context.getColor(2131034245)
        overlayViews.cardSecondItemProgress.setProgressColor(progressTint2)
        overlayViews.cardSecondItemProgress.setProgress(0f, false)
        overlayViews.cardSecondItemProgress.setDirection(Orientation.HORIZONTALLY)
        overlayViews.cardSecondItemProgress.setAnimationDuration(500)
        // Toggles the expanded settings panel. applyExportState only keeps it expanded while the
        // overlay is visible and no export has finished.
        settingsViews.brightnessWide.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // Fills the spinner first if no resolution index has been set yet.
                if (this@ExportController.resolutionIndex == -2) {
                    this@ExportController.populateResolutionSpinner()
                }
                val controller = this@ExportController
                controller.applyExportState(
                    controller.exportVisible,
                    !this@ExportController.settingsExpanded,
                    this@ExportController.sidePanelSwapped,
                    false,
                    false,
                    100
                )
            }
        })
        // Maps the checked button to the ExportFormat ordinal stored under "format": the first id
        // gives 1, the second gives 2, and any other id gives 0. startExport later indexes
        // ExportFormat.entries with this number.
        settingsViews.renderModeRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            public override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
                var format = 0
                when (checkedId) {
                    2131296525 -> format = 1
                    2131296526 -> format = 2
                }
                // The resolution list is rebuilt here as well, from the selected frame's current
                // ratio.
                this@ExportController.populateResolutionSpinner()
                this@ExportController.overlay.preferences
                    .edit()
                    .putInt("format", format)
                    .apply()
            }
        })
        // Preferences are written only when the finger lifts. While dragging, the change listener
        // below only updates the percentage caption.
        settingsViews.settingsVolumeSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            public override fun onStartTrackingTouch(slider: Slider) {
            }

            public override fun onStopTrackingTouch(slider: Slider) {
                this@ExportController.updateMarginLabel(true)
            }
        })
        settingsViews.settingsVolumeSlider.addOnChangeListener(object : Slider.OnChangeListener {
            public override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
                this@ExportController.settingsViews.settingsRenderModeCaption.text = "${value.toInt()}%"
            }
        })
        // Toggling margins saves both margin settings without touching the slider value.
        settingsViews.switchNotifyNewPage.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            public override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                this@ExportController.updateMarginLabel(false)
            }
        })
        // Stored as "background"; startExport copies this switch into
        // bitmapOptions.includeOverlay.
        settingsViews.switchEnableSound.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            public override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                this@ExportController.overlay.preferences.edit().putBoolean("background", isChecked)
                    .apply()
            }
        })
        settingsViews.brightnessCircled.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                shareExportedFile(this@ExportController.overlay, this@ExportController, true)
            }
        })
        settingsViews.brightnessUnfocused.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                shareExportedFile(this@ExportController.overlay, this@ExportController, false)
            }
        })
        // Restores saved settings. Checking a different radio button here fires the format
        // listener above, which rebuilds the spinner and writes "format" back.
        val preferences = overlay.preferences
        var format = preferences.getInt("format", 0)
        // Stored format 0 checks the third id, 1 the first, and any other value the second, which
        // is the reverse of the listener's mapping.
        settingsViews.renderModeRadioGroup.check(
            if (format != 0) if (format != 1) 2131296526 else 2131296525 else 2131296524
        )
        settingsViews.settingsVolumeSlider.setValue(preferences.getFloat("marginsSize", 5f))
        settingsViews.switchNotifyNewPage.setChecked(preferences.getBoolean("margins", false))
        settingsViews.switchEnableSound.setChecked(preferences.getBoolean("background", true))
        // Capped at 4, the last index of the five-entry size array.
        resolutionIndex = preferences.getInt("resolution", 2).coerceAtMost(4)
        populateResolutionSpinner()
        updateMarginLabel(false)
    }

    /**
     * Called twice per export when showAdFirst is true: the first call arranges the ad and
     * re-enters with showAdFirst false, and that second pass does the render.
     */
    fun startExport(fullSize: Boolean, showAdFirst: Boolean) {
        if (showAdFirst) {
            // Runs the export once the interstitial is gone or when none can be shown.
            val onAdFinished = { this.startExport(fullSize, false) }
            val main = Main.instance
            // If the app instance or its activity is missing, the call returns and no export is
            // started.
            if (main == null) {
                return
            }
            val appActivity = main.activity
            if (appActivity == null) {
                return
            }
            MainThread.checkMainThread()
            // An ad is shown only if ads are enabled, the consent form has been shown, and an
            // interstitial is loaded. In every other case the export starts at once.
            if (ConsentManager.INSTANCE.adsEnabled && ConsentManager.INSTANCE.formShown) {
                val interstitialAd = ConsentManager.INSTANCE.interstitialAd
                if (interstitialAd != null) {
                    // The stored ad is cleared before showing it, so each loaded interstitial is
                    // shown at most once. The callback wraps onAdFinished, which continues the
                    // export.
                    ConsentManager.INSTANCE.interstitialAd = null
                    interstitialAd.setFullScreenContentCallback(AdListenerAdapter(AdSession(onAdFinished)))
                    interstitialAd.show(appActivity)
                    return
                }
            }
            onAdFinished()
            return
        }
        // The fullSize export always uses index 0, the largest of the five sizes, whatever
        // resolution is selected.
        val size = exportSizes[if (fullSize) 0 else resolutionIndex]
        val settings = settingsViews
        // The margin is the slider value only while the margins switch is on. For example, a
        // slider at 5 with the switch on gives scale 0.05, and with the switch off it gives 0.
        val marginPercent = if (settings.switchNotifyNewPage.isChecked) settings.settingsVolumeSlider.value else 0f
        val sheet = sheetView.getSheet()
        if (sheet == null) {
            return
        }

        val bitmapOptions = BitmapOptions()
        bitmapOptions.maxPixels = 490000L
        bitmapOptions.includeOverlay = true
        bitmapOptions.bounds = sheetView.selectedFrame
        // This replaces the 490000 set just above with the pixel count of the chosen size. For
        // example, Full HD gives 1920 * 1080 = 2,073,600.
        bitmapOptions.maxPixels = (size.width * size.height).toLong()
        bitmapOptions.scale = marginPercent / 100.0f
        // Also replaces the earlier true with the "background" switch state.
        bitmapOptions.includeOverlay = settings.switchEnableSound.isChecked

        val simpleProgressBar: SimpleProgressBar =
            if (fullSize) overlayViews.cardFirstItemProgress else overlayViews.cardSecondItemProgress
        // The format is read on the main thread before the worker starts, so a later change to the
        // radio group does not affect an export already running.
        val activeFormat = ExportFormat.entries[overlay.preferences.getInt("format", 0)]
        simpleProgressBar.setProgress(0f, false)
        // saving = true disables the active card, shows its progress bar, and blocks and dims the
        // settings until the export ends.
        applyExportState(exportVisible, false, sidePanelSwapped, false, true)
        simpleProgressBar.alpha = 1.0f
        // The bar moves to a quarter at once to show the export has started, and jumps to full
        // only when the worker reports back.
        simpleProgressBar.setProgress(0.25f, true)
        // Rendering and compression run off the main thread. All view changes are posted back to
        // the overlay's thread.
        Thread(object : Runnable {
            public override fun run() {
                try {
                    val bitmap = sheet.exportBitmap(bitmapOptions)
                    this@ExportController.writeBitmap(
                        bitmap,
                        CompatUtils.getFileName(this@ExportController.overlay.getContext()),
                        activeFormat
                    )
                    // On success the bar fills, and 500 ms later the done state slides the share
                    // options into view. writeBitmap has already set lastExportUri by then.
                    this@ExportController.overlay.post(object : Runnable {
                        public override fun run() {
                            simpleProgressBar.setProgress(1f, true)
                            this@ExportController.overlay.postDelayed(
                                object : Runnable {
                                    public override fun run() {
                                        this@ExportController.applyExportState(
                                            this@ExportController.exportVisible,
                                            false,
                                            this@ExportController.sidePanelSwapped,
                                            true,
                                            false,
                                            300
                                        )
                                    }
                                },
                                500
                            )
                        }
                    })
                } catch (th: Throwable) {
                    // Any Throwable from rendering or writing ends here: a toast is shown, the bar
                    // fills, and after 500 ms the overlay returns to the open state without the
                    // done flag.
                    this@ExportController.overlay.post(object : Runnable {
                        public override fun run() {
                            Toast.makeText(this@ExportController.overlay.getContext(), R.string.export_failed, Toast.LENGTH_SHORT).show()
                            simpleProgressBar.setProgress(1f, true)
                            this@ExportController.overlay.postDelayed(object : Runnable {
                                public override fun run() {
                                    this@ExportController.applyExportState(
                                        this@ExportController.exportVisible,
                                        false,
                                        this@ExportController.sidePanelSwapped,
                                        false,
                                        false,
                                        300
                                    )
                                }
                            }, 500)
                        }
                    })
                }
            }
        }).start()
    }

    /**
     * Generates overloads for Java callers that omit saving and duration, which default to false
     * and 300 ms.
     */
    @JvmOverloads
    fun applyExportState(
        exportVisible: Boolean,
        settingsExpanded: Boolean,
        swapped: Boolean,
        exportDone: Boolean,
        saving: Boolean = false,
        duration: Long = 300L
    ) {
        // The settings panel stays expanded only when asked to, the overlay is visible, and no
        // export is done. This value is stored in settingsExpanded, so finishing an export
        // collapses the panel.
        val keepExpanded = settingsExpanded && exportVisible && !exportDone
        val views = overlayViews
        val settingsViews = this.settingsViews
        val layoutTransition: LayoutTransition?
        layoutTransition = if (duration <= 0L) null else LayoutTransition()
        // A duration of 0 or less removes the container's LayoutTransition, so visibility changes
        // inside it take effect without animation.
        views.cardEntryContainer.setLayoutTransition(layoutTransition)
        // Whichever card is active while the overlay is visible is lifted above the other.
        views.cardFirstItemView.translationZ = if (exportVisible && swapped) 1.0f else 0.0f
        views.cardSecondItemView.translationZ = if (exportVisible && !swapped) 1.0f else 0.0f
        val context = overlay.getContext()
        val collapsedOffset = DensityUtil.dpToPx(context, 185).toFloat()
        // At density 1 this gives 185 + 260 + 92 = 537 px unswapped and 185 + 92 = 277 px swapped.
        // The collapsed offset is always 185 dp.
        val expandedOffset = collapsedOffset + (if (!swapped) DensityUtil.dpToPx(context, 260).toFloat() else 0.0f) + DensityUtil.dpToPx(
            context,
            92
        ).toFloat()
        // The swapped layout hides these two sub-entries, which is why its expanded offset leaves
        // out the 260 dp.
        settingsViews.subEntryThirdItem.visibility = if (swapped) 8 else 0
        settingsViews.subEntrySecondItem.visibility = if (swapped) 8 else 0
        val ref = Ref.FloatRef()
        ref.element = if (keepExpanded) expandedOffset else collapsedOffset
        // Negated because the card slides upward. The end action below reads this holder, so it
        // sees the final, clamped value.
        ref.element = -ref.element
        val minOffset = (-views.rootView.height.toFloat())
        // Limits how far the card can move compared with the root height. At density 1, root 500
        // and offset -537: -537 - 12 = -549 is below -500, so the offset becomes -500 - 12 = -512.
        if (ref.element - DensityUtil.dpToPx(context, 12) < minOffset) {
            ref.element = minOffset - DensityUtil.dpToPx(context, 12)
        }
        val activeCard: View
        val activeProgress: SimpleProgressBar
        val activeImage: AppCompatImageView
        val activeIcon: TextView
        if (exportVisible) {
            if (swapped) {
                views.cardSecondItemView.visibility = 8
                views.cardFirstItemView.visibility = 0
                views.cardFirstItemImage.setImageResource(2131165405)
            } else {
                views.cardSecondItemView.visibility = 0
                views.cardFirstItemView.visibility = 8
                views.cardSecondItemImage.setImageResource(2131165405)
            }
            views.contentLayout.visibility = 0
            CompatUtils.animateWithDefaults(views.topSeparator, 300)
                .alpha(1f)
                .start()
            // When expanding, the header and wrapper height are set before the slide. When
            // collapsing, they change only in the end action, so the content does not shrink while
            // the card is still moving.
            if (keepExpanded) {
                settingsViews.headerLayout.visibility = 0
                ViewUtils.setHeight(settingsViews.brightnessWrapper, (-ref.element.toInt()))
            }
            CompatUtils.animateWithDefaults(views.contentCard, duration)
                .translationY(ref.element)
                .withEndAction(object : Runnable {
                    public override fun run() {
                        if (!keepExpanded) {
                            this@ExportController.settingsViews.headerLayout.visibility = 8
                            ViewUtils.setHeight(
                                this@ExportController.settingsViews.brightnessWrapper,
                                (-ref.element.toInt())
                            )
                        }
                    }
                })
                .start()
            // The toggle icon follows the expanded state actually applied, not the one requested.
            settingsViews.brightnessWide.setIconResource(if (keepExpanded) 2131165311 else 2131165310)
        } else {
            // Hidden state: both cards are reset to their idle images, captions, empty bars and
            // enabled state, so the next open starts clean after a done or failed export.
            views.cardSecondItemView.visibility = 0
            views.cardFirstItemView.visibility = 0
            views.cardFirstItemImage.setImageResource(2131165434)
            views.cardSecondItemImage.setImageResource(2131165362)
            views.cardSecondItemView.isEnabled = true
            views.cardFirstItemView.isEnabled = true
            views.cardSecondItemImage.visibility = 0
            views.cardFirstItemImage.visibility = 0
            views.cardSecondItemCaption.setText(2131820868)
            views.cardFirstItemCaption.setText(2131820883)
            views.cardSecondItemProgress.setProgress(0f, false)
            views.cardFirstItemProgress.setProgress(0f, false)
            // contentLayout is hidden only after the separator has faded out.
            CompatUtils.animateWithDefaults(views.topSeparator, duration)
                .alpha(0f)
                .withEndAction(object : Runnable {
                    public override fun run() {
                        this@ExportController.overlayViews.contentLayout.visibility = 8
                    }
                })
                .start()
            CompatUtils.animateWithDefaults(views.contentCard, duration)
                .translationY(0f)
                .withEndAction(object : Runnable {
                    public override fun run() {
                        this@ExportController.settingsViews.headerLayout.visibility = 8
                    }
                })
                .start()
        }
        CompatUtils.animateWithDefaults(views.iconImage, duration)
            .alpha(if (exportVisible) 1f else 0f)
            .start()
        CompatUtils.animateWithDefaults(views.titleText, duration)
            .alpha(if (exportVisible) 0f else 1f)
            .start()
        // Measured width of the settings wrapper, used as the slide distance. It is 0 before
        // layout, which is why init posts its first call.
        val settingsWidth = settingsViews.brightnessWrapper.width.toFloat()
        settingsViews.subEntryParent.visibility = 0
        settingsViews.optionsLayout.visibility = 0
        // optionsLayout and subEntryParent swap places horizontally. Done slides the options out
        // and the sub-entries in, and otherwise the reverse. Each end action then hides whichever
        // view is off screen.
        CompatUtils.animateWithDefaults(settingsViews.optionsLayout, duration)
            .translationX(if (exportDone) settingsWidth else 0f)
            .withEndAction(object : Runnable {
                public override fun run() {
                    if (exportDone) {
                        this@ExportController.settingsViews.optionsLayout.visibility = 8
                    } else {
                        this@ExportController.settingsViews.subEntryParent.visibility = 8
                    }
                }
            })
            .start()
        CompatUtils.animateWithDefaults(settingsViews.subEntryParent, duration)
            .translationX(if (exportDone) 0f else settingsWidth).start()
        if (swapped) {
            activeCard = views.cardFirstItemView
            activeProgress = views.cardFirstItemProgress
            activeImage = views.cardFirstItemImage
            activeIcon = views.cardFirstItemCaption
        } else {
            activeCard = views.cardSecondItemView
            activeProgress = views.cardSecondItemProgress
            activeImage = views.cardSecondItemImage
            activeIcon = views.cardSecondItemCaption
        }
        // Disabling the active card while saving stops a second tap from starting another export.
        activeCard.isEnabled = !saving
        CompatUtils.animateWithDefaults(activeProgress, 300)
            .alpha(if (saving) 1f else 0f)
            .start()
        activeImage.visibility = if (saving) 8 else 0
        // The done caption and image replace the card's label until the overlay is hidden again.
        if (exportDone) {
            activeIcon.setText(2131820847)
            activeImage.setImageResource(2131165408)
        }
        if (saving) {
            activeIcon.setText(if (swapped) 2131820884 else 2131820873)
        }
        // While saving, the blocker is shown over the settings and the wrapper is dimmed to half
        // alpha, so options cannot change mid-export.
        settingsViews.brightnessBlocker.visibility = if (saving) 0 else 8
        CompatUtils.animateWithDefaults(settingsViews.brightnessWrapper, duration)
            .alpha(if (saving) 0.5f else 1f)
            .start()
        val contentLayout = views.contentLayout
        val badgeParams = views.contentCard.layoutParams as ConstraintLayout.LayoutParams
        val iconParams = views.iconImage.layoutParams as ConstraintLayout.LayoutParams
        // Landscape container: the card is left unconstrained at its end, and the icon is placed
        // after a fixed view and aligned to the bottom.
        if (contentLayout.width > contentLayout.height) {
            badgeParams.endToEnd = -1
            iconParams.startToEnd = 2131296502
            iconParams.startToStart = -1
            iconParams.bottomToBottom = 0
            iconParams.bottomToTop = -1
            ViewUtils.setBottomMargin(views.iconImage, DensityUtil.dpToPx(context, 15))
        } else {
            // Portrait container: the card is attached to the end of its parent, and the icon sits
            // above the same fixed view. Its bottom margin includes the collapsed offset, so the
            // icon clears the raised card.
            badgeParams.endToEnd = 0
            iconParams.startToStart = 0
            iconParams.startToEnd = -1
            iconParams.bottomToTop = 2131296502
            iconParams.bottomToBottom = -1
            ViewUtils.setBottomMargin(views.iconImage, (collapsedOffset + DensityUtil.dpToPx(
                context,
                15
            )).toInt())
        }
        val containerWidth = contentLayout.width
        val maxWidth = DensityUtil.dpToPx(context, 400)
        // The card is as wide as the container but never wider than 400 dp.
        if (containerWidth > maxWidth) {
            badgeParams.width = maxWidth
        } else {
            badgeParams.width = containerWidth
        }
        views.contentCard.layoutParams = badgeParams
        views.iconImage.layoutParams = iconParams
        views.contentCard.requestLayout()
        views.iconImage.requestLayout()
        // The fields are written only after all views are updated, so the listeners above always
        // see the flags of the state that is displayed.
        this.exportVisible = exportVisible
        this.settingsExpanded = keepExpanded
        this.exportDone = exportDone
        this.sidePanelSwapped = swapped
        this.saving = saving
    }

    /**
     * Called with save = true when the slider is released. The margins switch is then turned on
     * for a value above 0 and off for 0. Changing the switch also fires its own listener, which
     * calls this method again with false.
     */
    fun updateMarginLabel(save: Boolean) {
        val settings = settingsViews
        val intValue = settings.settingsVolumeSlider.value.toInt()
        settings.settingsRenderModeCaption.text = "$intValue%"
        if (save) {
            settings.switchNotifyNewPage.isChecked = intValue > 0
        }
        // Both margin settings are always written together, from the current control values.
        overlay.preferences.edit()
            .putFloat("marginsSize", settings.settingsVolumeSlider.value)
            .putBoolean("margins", settings.switchNotifyNewPage.isChecked)
            .apply()
    }

    /**
     * Rebuilds the five export sizes for the selected frame's aspect ratio and lists them in the
     * spinner, keeping the current index selected.
     */
    fun populateResolutionSpinner() {
        val resolutionIndex = resolutionIndex
        val selectedFrame = sheetView.selectedFrame
        // Width divided by height, as float values. For a 1600 by 900 frame the ratio is about
        // 1.78, so the 1920 entry becomes 1920x1080.
        val ratio = selectedFrame.width() / selectedFrame.height()
        // Each size keeps the frame's ratio and gives the stated value to its long side, through
        // computeExportSize.
        exportSizes = arrayOf(
            computeExportSize(ratio, 7680.0f),
            computeExportSize(ratio, 3840.0f),
            computeExportSize(ratio, 1920.0f),
            computeExportSize(ratio, 1280.0f),
            computeExportSize(ratio, 960.0f)
        )
        val context = overlay.getContext()
        // Labels follow the array order. Each shows a tier name followed by the fitted size in
        // Size's "WxH" text form.
        val labels = arrayOfNulls<String>(5)
        for (index in 0..4) {
            labels[index] = if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) "qHD (" + exportSizes[4] + ")" else "HD (" + exportSizes[3] + ")"
                    } else "Full HD (" + exportSizes[2] + ")"
                } else "4K (" + exportSizes[1] + ")"
            } else "8K (" + exportSizes[0] + ")"
        }
        // A new adapter and listener are set on every call, replacing any previous ones.
        val arrayAdapter = ArrayAdapter(context, 2131492939, labels)
        val spinner = settingsViews.spinnerLocale
        spinner.adapter = arrayAdapter
        // The index is captured at the start of the method, before the new listener is attached.
        spinner.setSelection(resolutionIndex)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            public override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Every selection is saved at once and becomes the index used by the next export.
                // A negative position (the -2 of a spinner filled before the saved index is read)
                // is ignored, as ExportItemSelectedListener does.
                if (position < 0) return
                this@ExportController.overlay.preferences.edit().putInt("resolution", position)
                    .apply()
                this@ExportController.resolutionIndex = (position)
            }

            public override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }

    /**
     * Writes every setting except the format, which the radio listener already saves on each
     * change.
     */
    fun savePreferences() {
        val overlayView: SheetExportOverlayView = overlay
        // The resolution index is written on its own thread because commit writes to disk
        // synchronously. The other values use apply.
        Thread(object : Runnable {
            public override fun run() {
                overlayView.preferences.edit()
                    .putInt("resolution", this@ExportController.resolutionIndex)
                    .commit()
            }
        }).start()
        val edit: SharedPreferences.Editor = overlayView.preferences.edit()
        val settings = settingsViews
        edit.putFloat("marginsSize", settings.settingsVolumeSlider.value)
            .putBoolean("margins", settings.switchNotifyNewPage.isChecked)
            .putBoolean("background", settings.switchEnableSound.isChecked)
            .apply()
    }

    /**
     * Runs on the export worker thread. Any IOException or other exception propagates to
     * startExport's catch block.
     */
    @Throws(IOException::class)
    fun writeBitmap(bitmap: Bitmap, name: String, format: ExportFormat) {
        // Cleared first, so a failed write leaves nothing to share.
        this.lastExportUri = null
        val sdk = Build.VERSION.SDK_INT
        var uri: Uri?
        // The media scanner takes a file URI; only the pre-29 branch below sets one.
        var scanUri: Uri? = null
        val fileOutputStream: OutputStream?
        if (sdk >= 29) {
            // On API 29 and above, the image is added through MediaStore under
            // Pictures/SheetOfPaper/exports/. The display name has no extension, and the MIME type
            // comes from the format.
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/SheetOfPaper/exports/"
            )
            val contentResolver = overlay.getContext().getContentResolver()
            uri = null
            fileOutputStream = try {
                // A null URI is turned into an exception, so the catch block below handles every
                // insert and open failure in the same way.
                uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues)
                if (uri == null) {
                    throw IOException()
                }
                val stream = contentResolver.openOutputStream(uri)
                AppLog.logEvent("higher_api_sheet_export", false)
                stream
            } catch (e: Exception) {
                // A row that was inserted but could not be opened is deleted, so no empty entry is
                // left in the media store.
                if (uri != null) {
                    contentResolver.delete(uri, null, null)
                }
                null
            }
        } else {
            // Below API 29, the file is written directly to the public Pictures directory, in the
            // same SheetOfPaper/exports subfolder.
            val exportsDir = File(
                File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ), "SheetOfPaper"
                ), "exports"
            )
            exportsDir.mkdirs()
            // Here the name gets the format's extension, unlike the MediaStore branch.
            val file = FileUtils.create(File(exportsDir, name + "." + format.extension))
            fileOutputStream = FileOutputStream(file)
            // A FileProvider content URI is stored for sharing, while the plain file URI is kept
            // separately for the media scanner.
            uri = FileProvider.getUriForFile(overlay.getContext(), "com.gallalor.sheetofpaper.fileprovider", file)
            scanUri = Uri.fromFile(file)
            AppLog.logEvent("lower_api_sheet_export", false)
        }
        // Reached when the MediaStore branch failed and returned null.
        if (fileOutputStream == null) {
            throw IOException("Failed to create output stream")
        }
        BufferedOutputStream(fileOutputStream, 65536).use { bufferedOutputStream ->
            val compressFormat = when (format.ordinal) {
                // Selected by enum ordinal, in the same 0/1/2 order as the stored "format" value.
                // WEBP_LOSSY is used from API 30, and the older WEBP constant before that.
                0 -> Bitmap.CompressFormat.JPEG
                1 -> Bitmap.CompressFormat.PNG
                2 -> if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
                else -> throw IllegalArgumentException("Invalid format")
            }
            // Quality 100. The use block flushes and closes the buffered stream, and with it the
            // underlying stream, even if compress throws.
            bitmap.compress(compressFormat, 100, bufferedOutputStream)
            bufferedOutputStream.flush()
        }
        // Only the pre-29 branch broadcasts, because only files written directly need scanning.
        // MediaStore entries are already indexed.
        if (uri != null && Build.VERSION.SDK_INT < 29) {
            val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            intent.data = scanUri
            overlay.getContext()?.sendBroadcast(intent)
        }
        // Set only after a successful write, which is what enables the share and open buttons.
        this.lastExportUri = uri
    }
}
