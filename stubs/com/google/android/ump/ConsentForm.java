// Stand-in for the User Messaging Platform (com.google.android.ump.ConsentForm, not served).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
