// Stand-in for the User Messaging Platform (UMP) consent SDK. There is no consent server here: it
// never loads a form, so nothing implements this.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
