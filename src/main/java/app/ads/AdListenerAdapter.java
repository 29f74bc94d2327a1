package app.ads;

import android.os.RemoteException;

import app.adlog.AdLog;
import app.adsdk.AdEventListener;
import app.adstate.AdSession;
import app.checks.ThreadChecks;
import app.mediation.MediationListener;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.mt;
import com.google.android.gms.internal.ads.pc;

/**
 * Forwards ad events by type: 0 for an AdSession, 1 for an mt listener. The second constructor
 * does not keep its adapter argument.
 */
public final class AdListenerAdapter extends AdEventListener {
    public final int type;
    public final Object target;

    public AdListenerAdapter(AdSession target) {
        super();
        this.type = 0;
        this.target = target;
    }

    public AdListenerAdapter(AbstractAdViewAdapter adapter, MediationListener target) {
        super();
        this.type = 1;
        this.target = target;
    }

    @Override
    public final void onAdClosed() {
        switch (this.type) {
            case 0:
                ((AdSession) this.target).finish();
                return;
            default:
                {
                    mt listener = (mt) this.target;
                    // The main-thread check runs before the remote call. A RemoteException is
                    // logged as a warning and is not rethrown.
                    ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                    AdLog.info("Adapter called onAdClosed.");
                    try {
                        ((fb) listener.u).c();
                    } catch (RemoteException e) {
                        AdLog.warn("#007 Could not call remote method.", e);
                    }
                    return;
                }
        }
    }

    @Override
    public void onAdFailedToLoad(pc error) {
        switch (this.type) {
            case 0:
                ((AdSession) this.target).finish();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (this.type) {
            // Type 0 ignores ad opening.
            case 0:
                return;
            default:
                {
                    mt listener = (mt) this.target;
                    ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                    AdLog.info("Adapter called onAdOpened.");
                    try {
                        ((fb) listener.u).q();
                    } catch (RemoteException e) {
                        AdLog.warn("#007 Could not call remote method.", e);
                    }
                    return;
                }
        }
    }
}
