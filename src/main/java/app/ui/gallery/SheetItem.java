/*
 * Shows a saved sheet as a card with two image layers: a first image dimmed and shrunk when
 * selected, and a second image shown over it. bind sets the selection look immediately, clears the
 * first image and queues an asynchronous thumbnail load through the sheet's store. unbind animates
 * to the given selection state and pins the row against recycling. The DeferredAction kind 0 end
 * action releases it again. The sheet name is shown unless it matches the automatic naming
 * pattern.
 */
package app.ui.gallery;

import app.dispatch.PurchaseCallback;
import app.rollout.ThumbnailRequest;
import app.saving.SaveRequest;
import app.ui.binding.DoubleImageCardBinding;
import app.compat.CompatUtils;
import selection.SelectableItem;
import app.store.SheetStore;
import app.util.DensityUtil;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class SheetItem extends SelectableItem {

    /**
     * Matches names made of "Sheet_" and a stamp of digits: four, two and two separated by dashes,
     * then three two-digit groups separated by colons. Only such names are hidden.
     */
    public final java.util.regex.Pattern sheetNamePattern;

    public SheetItem(SaveRequest sheet) {
        super(DoubleImageCardBinding.class, sheet);
        // Compiled per item, so each SheetItem holds its own instance.
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("Sheet_\\d{4}-\\d{2}-\\d{2}-\\d{2}:\\d{2}:\\d{2}");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        this.sheetNamePattern = pattern;
    }

    @Override
    public void bind(ViewBinding b, Object key, int index, boolean selected) {
        DoubleImageCardBinding binding = (DoubleImageCardBinding) b;
        SaveRequest se = (SaveRequest) key;
        Intrinsics.checkNotNullParameter(se, "se");

        // First image - dimmed and shrunk when selected
        float firstImageAlpha = selected ? 0.3f : 1f;
        float firstImageScale = selected ? 0.9f : 1f;
        binding.imageFirst.setAlpha(firstImageAlpha);
        binding.imageFirst.setScaleX(firstImageScale);
        binding.imageFirst.setScaleY(selected ? 0.9f : 1f);

        // Second card - visible when selected
        float secondImageAlpha = selected ? 1f : 0f;
        float secondImageScale = selected ? 1f : 1f;
        binding.imageSecond.setAlpha(secondImageAlpha);
        binding.imageSecond.setScaleX(secondImageScale);
        binding.imageSecond.setScaleY(secondImageScale);
        binding.imageSecond.setVisibility(selected ? android.view.View.VISIBLE : android.view.View.GONE);

        // Container border stroke
        int strokeWidth = 0;
        // The stroke reads the item's own selected field, while the image layers above use the
        // selected parameter.
        if (this.selected) {
            Context ctx = getContext();
            if (ctx == null) throw new IllegalArgumentException("Item not attached to a context");
            // A 3 dp border marks the selected card; the value is converted to pixels for the
            // current density.
            strokeWidth = DensityUtil.dpToPx(ctx, 3);
        }
        binding.cardContent.setStrokeWidth(strokeWidth);
        binding.cardContent.setScaleX(1f);
        binding.cardContent.setScaleY(1f);

        // Show the sheet name unless it is an auto-generated one
        String firstParam = se.firstParam;
        // A null or automatically generated name hides the label entirely instead of leaving an
        // empty view.
        if (firstParam != null && !sheetNamePattern.matcher(firstParam).matches()) {
            binding.textDouble.setVisibility(android.view.View.VISIBLE);
            binding.textDouble.setText(firstParam);
        } else {
            binding.textDouble.setVisibility(android.view.View.GONE);
        }

        // Load first image
        binding.imageFirst.setImageBitmap(null);
        var imageCallback = new PurchaseCallback(se, 9, binding);
        ThumbnailRequest payload = new ThumbnailRequest();
        payload.sheet = se;
        // Lets the request use a cached thumbnail file, which makes the cache-file check below
        // matter for routing.
        payload.readCache = true;
        var dispatcher = se.storage.store;
        SheetStore engine = (SheetStore) dispatcher;
        engine.getClass();
        // readCache is always true here, so only the file check picks the queue. The file queue is
        // used when a file exists for the sheet id; otherwise the fallback queue is used.
        var route = (payload.readCache && engine.getCacheFile(((SaveRequest) payload.sheet).sheetId).isFile())
                ? engine.fileQueue
                : engine.fallbackQueue;
        var uiBridge = ((java.util.concurrent.Executor) route);
        // The task runs on the chosen executor, and the result is delivered through imageCallback
        // with this binding.
        uiBridge.execute(new GalleryTask(engine, payload, imageCallback, 7));
    }

    @Override
    public final void unbind(ViewBinding b, Object key, int index, boolean selected) {
        DoubleImageCardBinding binding = (DoubleImageCardBinding) b;
        Intrinsics.checkNotNullParameter((SaveRequest) key, "se");

        // Animate the first image to the new selection state
        binding.imageFirst.animate()
                .alpha(selected ? 0.3f : 1f)
                .scaleX(selected ? 0.8f : 1f)
                .scaleY(selected ? 0.8f : 1f)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        // The second image must be visible before its fade-in starts; hiding it is left to the end
        // action, after the fade-out.
        if (selected) {
            binding.imageSecond.setVisibility(android.view.View.VISIBLE);
        }

        // Container border stroke during animation
        int strokeWidth = 0;
        if (selected) {
            Context ctx = getContext();
            if (ctx == null) throw new IllegalArgumentException("Item not attached to a context");
            strokeWidth = DensityUtil.dpToPx(ctx, 3);
        }
        binding.cardContent.setStrokeWidth(strokeWidth);

        // Keep the row from being recycled until the animation ends
        if (this.holder != null) {
            this.holder.setIsRecyclable(false);
            this.holder.itemView.setHasTransientState(true);
        }

        CompatUtils.animateWithDefaults(binding.imageSecond, 300)
                .alpha(selected ? 1f : 0f)
                .scaleX(selected ? 1f : 0.5f)
                .scaleY(selected ? 1f : 0.5f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new DeferredAction(0, binding, this, selected))
                .start();
    }

    @Override
    public String toString() {
        // The label is the key's own string form, so it changes only if SaveRequest.toString does.
        String s = ((SaveRequest) key).toString();
        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
        return s;
    }
}
