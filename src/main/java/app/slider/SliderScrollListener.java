/*
 * Redraws the held slider by invalidating it each time the observed view tree reports a scroll.
 */
package app.slider;

import android.view.ViewTreeObserver;

import com.google.android.material.slider.Slider;

public final class SliderScrollListener
        implements ViewTreeObserver.OnScrollChangedListener {

    public final Slider slider;

    public SliderScrollListener(Slider slider) {
        this.slider = slider;
    }

    @Override
    public final void onScrollChanged() {
        slider.invalidate();
    }
}
