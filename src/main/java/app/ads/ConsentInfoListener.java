package app.ads;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Listener of one consent request. Kind 0 is told the update succeeded and shows the form if one
 * is required; kind 1 is told the update failed. Both end in ConsentManager.onFormDismissed, and
 * ads start once the consent state allows them.
 */
public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentForm.OnConsentFormDismissedListener {
    public final Activity activity;
    public final ConsentInformation consentInfo;
    public final ConsentManager manager;
    public final int kind;

    public ConsentInfoListener(Activity activity, ConsentInformation consentInfo, ConsentManager manager, int kind) {
        this.activity = activity;
        this.consentInfo = consentInfo;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, this);
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        ConsentManager.onFormDismissed(manager, false, activity, error);
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        ConsentManager.onFormDismissed(manager, error == null, activity, error);
        if (consentInfo.canRequestAds()) {
            manager.initAds(activity);
        }
    }
}
