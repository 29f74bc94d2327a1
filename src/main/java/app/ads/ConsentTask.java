package app.ads;

import android.view.View;

import com.gallalor.comcore.analytics.ActivityAgeForm;

import java.util.Iterator;

/**
 * The consent steps run on the main thread: type 0 tells the listeners that consent was updated,
 * type 1 sends the age form's answer on to the consent request.
 */
public final class ConsentTask implements Runnable {
    public final int type;
    public final Object target;

    public ConsentTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    ConsentManager manager = (ConsentManager) this.target;
                    // Listeners run while the set's lock is held. A listener must not add or
                    // remove listeners from onUpdated, because the set would change during
                    // iteration.
                    synchronized (manager.listeners) {
                        Iterator iterator = manager.listeners.iterator();
                        while (iterator.hasNext()) {
                            ((ConsentListener) iterator.next()).onUpdated();
                        }
                    }
                    return;
                }
            default:
                {
                    ActivityAgeForm form = (ActivityAgeForm) this.target;
                    // The form is hidden and the spinner shown before the request. showAgeConsent
                    // checks for the main thread, so this case must run there.
                    form.binding.formView.setVisibility(View.INVISIBLE);
                    form.binding.loadingView.setVisibility(View.VISIBLE);
                    ConsentManager.INSTANCE.showAgeConsent(form);
                    return;
                }
        }
    }
}
