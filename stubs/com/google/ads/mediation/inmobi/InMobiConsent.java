// Stand-in for the InMobi mediation adapter's consent call (no ad network here): it logs the
// consent object that it gets.
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consentObject) {
        Log.d("InMobiConsent", "GDPR consent " + consentObject);
    }
}
