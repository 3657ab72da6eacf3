/*
 * Tests the static rating and campaign entry points against the launched activity. rateMe must
 * start the Play Store view intent and tell the game at once, while rateMeInApp tells it only
 * after its flow completes. getCampaignUri must append the install referrer and the device id to
 * the store link.
 */
package com.ixrevik.kindergarten8;

import static com.ixrevik.kindergarten8.Start.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingAndCampaignTest {
    /**
     * Ends in "&", so the campaign parameters append directly; with no referrer this string is the
     * whole result.
     */
    private static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.ixrevik.kindergarten8&";

    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = Start.launch().get();
    }

    @Test
    public void rateMeOpensTheStoreThenTellsTheGame() {
        Kindergarten8.rateMe();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ixrevik.kindergarten8", store.getDataString());
        assertTrue(logged("MyGame", "CommonQuizApp.rateUsCompleted"));
    }

    @Test
    public void rateMeInAppTellsTheGameOnceTheFlowCompletes() {
        Kindergarten8.rateMeInApp();
        assertFalse(logged("MyGame", "CommonQuizApp.rateUsCompleted"));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("MyGame", "CommonQuizApp.rateUsCompleted"));
    }

    @Test
    public void campaignLinkCarriesTheInstallReferrer() {
        // The device id is set before the broadcast, and the expected link ends with it as
        // utm_device.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5eed1d");
        // Sent as the store's install-referrer broadcast; idling delivers it to the receiver,
        // which saves the referrer for getInstallData.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=store&utm_medium=banner"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(STORE_LINK + "utm_source=store&utm_medium=banner&utm_device=5eed1d",
                Kindergarten8.getCampaignUri());
    }

    @Test
    public void campaignLinkWithoutReferrerEndsWithTheSeparator() {
        assertEquals(STORE_LINK, Kindergarten8.getCampaignUri());
    }
}
