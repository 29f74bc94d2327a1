package app.ads.selection;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Kind 0 ends the ad that is in the view. Any other kind issues a fresh load built like
 * BannerLoadTask.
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
                this.adView.destroy();
                break;
            default:
                AdRequest adRequest = new AdRequest.Builder().build();
                this.adView.loadAd(adRequest);
                break;
        }
    }
}
