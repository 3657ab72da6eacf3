/*
 * Checks what a plain launch leaves behind (ad setup, consent log, push token, billing restore)
 * and that personalized ads depend on known consent.
 */
package com.ixrevik.kindergarten8;

import static com.ixrevik.kindergarten8.Start.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitializesAdsNetworksPushAndBilling() throws Exception {
        Activity activity = Start.launch().get();

        SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // After launch, the ad SDK flag is saved, the banner layout is the last content child, the
        // consent string is logged and both other ad networks report ready.
        assertTrue(prefs.getBoolean("isAdSdkInitialized", false));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof RelativeLayout);
        assertTrue(logged("InMobiConsent", "GDPR consent {\"gdpr\":0,\"gdpr_consent_available\":\"false\"}"));
        assertTrue(logged("CommonQuizApp", "Kidoz ads ready"));
        assertTrue(logged("CommonQuizApp", "Unity ads ready"));
        // The Firebase token is expected in the activity's log, formatted with msg_token_fmt.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(logged(Kindergarten8.TAG, activity.getString(R.string.msg_token_fmt, token)));
        // Connected, then the restore query ran and found nothing.
        assertTrue(logged("BillingClient", "No inapp purchases"));
        // With an empty restore query, premium stays off and no "Common." callback reaches the
        // game's log.
        assertFalse(prefs.getBoolean("premium_user", false));
        assertEquals(0, ShadowLog.getLogsForTag("MyGame").stream()
                .filter(item -> item.msg.startsWith("Common.")).count());
    }

    @Test
    public void personalizedAdsOnlyWhileConsentIsKnown() throws Exception {
        Kindergarten8 activity = (Kindergarten8) Start.launch().get();
        assertTrue(activity.canShowPersonalizedAds());

        // Once consent is reset, personalized ads are no longer allowed.
        activity.resetConsentForTesting();
        assertFalse(activity.canShowPersonalizedAds());
    }
}
