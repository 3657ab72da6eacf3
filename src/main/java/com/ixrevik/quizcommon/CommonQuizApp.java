package com.ixrevik.quizcommon;

import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ixrevik.admobadhelper.AdmobBannerAdHelper;
import com.ixrevik.admobadhelper.AdmobExitInterstitialAdHelper;
import com.ixrevik.android.common.AudioRecordingManager;
import com.ixrevik.common.Common;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity base: it keeps the purchase state shared with the app, sets up the ad
 * helpers once the ad SDKs are ready and passes the lifecycle on to the banner.
 */
public class CommonQuizApp extends Cocos2dxActivity implements PurchasesUpdatedListener {
    private static final String TAG = "CommonQuizApp";

    /**
     * The root instance, used by the static entry points that the native game calls.
     */
    public static CommonQuizApp me;

    /**
     * The display cutout's safe insets in pixels, read by the game once the window's insets are
     * applied. They stay 0 on a display without a cutout.
     */
    public static int safeInsetLeft;
    public static int safeInsetTop;
    public static int safeInsetRight;
    public static int safeInsetBottom;

    public BillingClient purchasebillingClient;
    public AcknowledgePurchaseResponseListener acknowledgePurchase;

    protected AdmobBannerAdHelper admobBannerAdHelper;

    // Tells the game that the rating dialog or store page was shown.
    public static native void rateUsCompleted();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AudioRecordingManager(this);
    }

    protected void setSafeAreaInsets() {
        getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                safeInsetLeft = cutout.getSafeInsetLeft();
                safeInsetTop = cutout.getSafeInsetTop();
                safeInsetRight = cutout.getSafeInsetRight();
                safeInsetBottom = cutout.getSafeInsetBottom();
            }
            return view.onApplyWindowInsets(insets);
        });
    }

    protected void initializeAdMobAdHelper() {
        admobBannerAdHelper = new AdmobBannerAdHelper(this);
        new AdmobExitInterstitialAdHelper(this);
    }

    // This code holds no Kidoz or Unity ad helper: each only reports that its network is ready.
    protected void initializeKidozAdHelper() {
        Log.d(TAG, "Kidoz ads ready");
    }

    protected void initializeUnityAdHelper() {
        Log.d(TAG, "Unity ads ready");
    }

    /**
     * A new purchase is acknowledged, and acknowledgePurchase records it. One acknowledged
     * earlier is restored without recreating the activity. Pending ones change nothing.
     */
    public void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                purchasebillingClient.acknowledgePurchase(params, acknowledgePurchase);
            } else {
                for (String product : purchase.getProducts()) {
                    Common.saveKeyToPref(product, true);
                    Common.OnInAppPurchaseComplete(product);
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else {
            Log.d(TAG, "Purchase not completed, response code " + billingResult.getResponseCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (admobBannerAdHelper != null) {
            admobBannerAdHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (admobBannerAdHelper != null) {
            admobBannerAdHelper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (admobBannerAdHelper != null) {
            admobBannerAdHelper.onDestroy();
        }
    }
}
