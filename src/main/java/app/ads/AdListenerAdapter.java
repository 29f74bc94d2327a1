/*
 * Ends the wrapped AdSession when a full-screen ad is dismissed or fails to show, and ignores the
 * shown event. The only constructor fixes type at 0, so every switch takes its case 0 branch.
 */
package app.ads;

import app.adstate.AdSession;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards a full-screen ad's end to an AdSession: 0 is the only type.
 */
public final class AdListenerAdapter extends FullScreenContentCallback {
    public final int type;
    public final Object target;

    public AdListenerAdapter(AdSession target) {
        super();
        this.type = 0;
        this.target = target;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.type) {
            case 0:
                ((AdSession) this.target).finish();
                return;
        }
    }

    /**
     * The error is not inspected; a failed show ends the session just as a dismissal does.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        switch (this.type) {
            case 0:
                ((AdSession) this.target).finish();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (this.type) {
            case 0:
                return;
        }
    }
}
