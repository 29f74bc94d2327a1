package app.ads.selection;

import O0.RequestConfig;

import P2.AdRequest;
import P2.AdView;

/**
 * Kind 0 refreshes the ad that is already in the view. Any other kind issues a fresh load built
 * like DispatchTask kind 0.
 */
public final class RetryLoadTask implements Runnable {

    public final int kind;
    public final AdView adView;

    public RetryLoadTask(AdView adView, int i) {
        this.kind = i;
        this.adView = adView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.adView.refresh();
                break;
            default:
                RequestConfig config = new RequestConfig(5);
                AdRequest adRequest = new AdRequest(config);
                this.adView.load(adRequest);
                break;
        }
    }
}
