/*
 * Tests how the launched activity handles purchase updates for "premium_user", delivered straight
 * to onPurchasesUpdated. A billing client defined here answers OK at once and records each token
 * that it acknowledges. The checks read the premium flag from the preferences file that the game
 * reads, the latest toast, the game's log tag and whether CommonQuizApp.me still points at the
 * launched activity.
 */
package com.ixrevik.kindergarten8;

import static com.ixrevik.kindergarten8.Start.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixrevik.quizcommon.CommonQuizApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private static final BillingResult OK =
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    /** A store that holds the purchase: it acknowledges it. Only the tests have it. */
    private static class PaidBillingClient extends BillingClient {
        /**
         * Purchase tokens in the order that acknowledgePurchase received them.
         */
        final List<String> acknowledged = new ArrayList<>();

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Setup finishes at once with OK, so a connection attempt never waits.
            listener.onBillingSetupFinished(OK);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            // The restore query finds no purchases, so only a purchase that a test delivers can
            // set premium.
            listener.onQueryPurchasesResponse(OK, new ArrayList<>());
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            // Answers OK synchronously, so the acknowledgement listener runs inside the deliver()
            // call.
            listener.onAcknowledgePurchaseResponse(OK);
        }
    }

    private ActivityController<?> controller;
    private Kindergarten8 activity;

    @Before
    public void launch() throws Exception {
        controller = Start.launch();
        activity = (Kindergarten8) controller.get();
    }

    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        // Builds a Purchase from its JSON form: state is a PurchaseState constant, and
        // acknowledged sets isAcknowledged(); "token-1" is the token that the store records.
        return new Purchase("{\"productIds\":[\"premium_user\"],\"purchaseToken\":\"token-1\",\"purchaseState\":"
                + state + ",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    private boolean premium() {
        // Reads the same preferences key that Common.saveKeyToPref writes.
        return activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .getBoolean("premium_user", false);
    }

    private void deliver(Purchase purchase) {
        activity.onPurchasesUpdated(OK, List.of(purchase));
        // Runs the work that the handler posted, such as the toast and the recreate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newPurchaseIsAcknowledgedRecordedAndRecreates() throws Exception {
        PaidBillingClient store = new PaidBillingClient();
        activity.purchasebillingClient = store;

        deliver(purchase(Purchase.PurchaseState.PURCHASED, false));

        // A new purchase is acknowledged once by its token, then recorded, toasted and reported to
        // the game, and the activity is recreated, so me no longer is the launched instance.
        assertEquals(List.of("token-1"), store.acknowledged);
        assertTrue(premium());
        assertEquals("Item Purchased", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("MyGame", "Common.OnInAppPurchaseComplete premium_user"));
        assertNotSame(activity, CommonQuizApp.me);
    }

    @Test
    public void refusedAcknowledgementReportsAnError() throws Exception {
        // With the activity's own billing client left in place, the acknowledgement does not
        // succeed, so the game hears an error and nothing is recorded or toasted.
        deliver(purchase(Purchase.PurchaseState.PURCHASED, false));

        assertTrue(logged("MyGame", "Common.OnInAppPurchaseError premium_user"));
        assertFalse(premium());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void acknowledgedPurchaseIsRestoredWithoutRecreate() throws Exception {
        PaidBillingClient store = new PaidBillingClient();
        activity.purchasebillingClient = store;

        deliver(purchase(Purchase.PurchaseState.PURCHASED, true));

        // Already acknowledged: no acknowledge call is made, yet premium is restored and reported,
        // and me still points at the launched activity.
        assertTrue(store.acknowledged.isEmpty());
        assertTrue(premium());
        assertTrue(logged("MyGame", "Common.OnInAppPurchaseComplete premium_user"));
        assertSame(activity, CommonQuizApp.me);
    }

    @Test
    public void pendingPurchaseChangesNothing() throws Exception {
        PaidBillingClient store = new PaidBillingClient();
        activity.purchasebillingClient = store;

        // A PENDING purchase is skipped before any acknowledgement, recording or report.
        deliver(purchase(Purchase.PurchaseState.PENDING, false));

        assertTrue(store.acknowledged.isEmpty());
        assertFalse(premium());
        assertFalse(logged("MyGame", "Common.OnInAppPurchaseComplete premium_user"));
    }
}
