package com.gallalor.comcore.ads;

import app.ads.ConsentManager;
import app.ads.ContainerVisibilityListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A custom layout container for containing advertisement views.<br>
 * It registers a listener while attached to a window and stays gone
 * while showing is not allowed.
 */
public final class AdvertisingContainer extends ConstraintLayout {
	/**
	 * Registered with ConsentManager only while attached to a window, so the global manager does
	 * not keep this view once it leaves the window.
	 */
	public final @NotNull ContainerVisibilityListener lifecycleObserver = new ContainerVisibilityListener(this);
	/** Visibility last requested through {@link #setVisibility(int)}. */
	public int requestedVisibility;
	/** Whether the container may become visible at all. */
	public boolean shouldShow;

	public AdvertisingContainer(@NotNull final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		ConsentManager.INSTANCE.addListener(lifecycleObserver);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the addListener in onAttachedToWindow, so each attach adds the observer once
		// and each detach removes it.
		ConsentManager.INSTANCE.removeListener(lifecycleObserver);
	}

	@Override
	public void setVisibility(final int visibility) {
		this.requestedVisibility = visibility;
		// While shouldShow is false the view is forced to GONE whatever is asked. The request is
		// still kept in requestedVisibility.
		super.setVisibility(shouldShow ? visibility : View.GONE);
	}
}
