/*
 * Wraps an ExpandableItemBinding layout as an overlay tied to an ExportController, a close
 * callback and a preference store. The click handler is attached once in the constructor. close()
 * runs the caller's callback first, then schedules an ExportOverlayRunnable 500 ms later and logs
 * the closing. After every changed layout with a controller set, the controller's own flags are
 * fed back through applyExportState. setInsets spreads the window insets over the four edge
 * containers.
 */
package com.gallalor.sheetofpaper.overlays;

import androidx.annotation.NonNull;

import app.ads.view.ActionListener;

import app.ui.binding.ExpandableItemBinding;

import app.logging.AppLog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.export.ExportOverlayRunnable;
import app.export.ExportController;

import app.compat.CompatUtils;

import app.util.DensityUtil;

public final class SheetExportOverlayView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    public final ExpandableItemBinding binding;
    public final SharedPreferences preferences;
    public ExportController sheetExporter;
    public Activity activity;
    public Runnable closeCallback;
    public boolean exporting;

    public SheetExportOverlayView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated views to this view, so no separate addView call is
        // needed.
        binding = ExpandableItemBinding.inflate(inflater, this, true);
        binding.cardFirst.setOnClickListener(new ActionListener(this, 4));

        // Mode 0 is Context.MODE_PRIVATE, and every instance opens the same named preference file.
        preferences = context.getSharedPreferences("sheet_export_options", 0);
    }

    public final void close() {
        Runnable runnable = closeCallback;
        if (runnable != null) {
            runnable.run();
        }
        CompatUtils.runOnUiThreadDelayed(new ExportOverlayRunnable(this, 0), 500L);
        AppLog.logEvent("export_overlay_closed", false);
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            ExportController sheetExporter = this.sheetExporter;
            if (sheetExporter != null) {
                // re-apply the current export state after the layout changed
                sheetExporter.applyExportState(sheetExporter.exportVisible, sheetExporter.settingsExpanded,
                        sheetExporter.sidePanelSwapped, sheetExporter.exportDone, sheetExporter.saving);
            }
        }
    }

    public final void setCloseCallback(final Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    public final void setInsets(@NonNull final Rect insets) {
        // Each edge gets this base padding plus only its own inset. For example, with a base of 8
        // px and a top inset of 24 px, linearFourth gets 32 px on top and 8 px on its other sides.
        int padding = DensityUtil.dpToPx(getContext(), 4);

        binding.linearFourth.setPadding(padding, insets.top + padding, padding, padding);
        binding.linearFirst.setPadding(0, 0, 0, padding + insets.bottom);
        binding.linearSecond.setPadding(insets.left, 0, 0, 0);
        binding.linearThird.setPadding(0, 0, insets.right, 0);
    }
}
