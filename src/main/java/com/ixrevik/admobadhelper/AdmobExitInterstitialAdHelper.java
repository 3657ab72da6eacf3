/*
 * Loads an AdMob interstitial and shows it when native code asks, reporting each outcome to native
 * code. The constructor registers a weak reference with native code and creates the static
 * mHandler, and the private static native* methods post messages that handleMessage turns into
 * calls to init, loadAd, disposeAd or hideAd. init starts the load at once, and a successful load
 * stores the ad and fires AdLoadedCallback. The LOAD_AD message then shows the stored ad. The
 * full-screen callbacks report a dismissal as complete and a failed show as an error.
 */
package com.ixrevik.admobadhelper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Exit interstitial counterpart of the banner helper. It holds no layout, because the ad is shown
 * full screen, and mInterstitialAd is non-null only between a successful load and its being shown,
 * failed or disposed.
 */
public class AdmobExitInterstitialAdHelper extends AdListener
{

    protected InterstitialAd mInterstitialAd;

    protected int mParent;

    private static final String LOG_TAG = "AdmobExitInterstitial";

    protected static final int ADMOB_HELPER_INIT = 1;
    protected static final int ADMOB_HELPER_LOAD_AD = 2;
    protected static final int ADMOB_HELPER_DISPOSE = 3;
    protected static final int ADMOB_HELPER_HIDE = 4;

    /**
     * Separate from the banner helper's handler, since each class declares its own static field;
     * the newest instance's handler wins, and the field is null until one is constructed.
     */
    protected static Handler mHandler;

    protected Cocos2dxActivity mActivity;

    // AdMob Ad listener results
    private native void AdLoadedCallback(String adId);
    private native void AdErrorCallback(String adId);
    private native void AdCompleteCallback(String adId);
    private native void AdCancelledCallback(String adId);

    private native void initJNI(Object weakThiz);

    /**
     * Set by init, but the load callbacks report with the adId captured when their own load began,
     * not with this field.
     */
    protected String adId;

    public AdmobExitInterstitialAdHelper(Cocos2dxActivity activity)
    {
        mActivity = activity;

        try {
            this.initJNI(new WeakReference<AdmobExitInterstitialAdHelper>(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Binds to the constructing thread's looper, so loads, shows and disposal run there in
        // posting order.
        mHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case ADMOB_HELPER_INIT:
                    {
                        InitMessage im = (InitMessage)msg.obj;
                        init(im.adUnitId, im.adId);
                        break;
                    }
                    case ADMOB_HELPER_LOAD_AD:
                    {
                        loadAd();
                        break;
                    }
                    case ADMOB_HELPER_DISPOSE:
                    {
                        disposeAd();
                        break;
                    }
                    case ADMOB_HELPER_HIDE:
                    {
                        hideAd();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Creates an AdRequest.

     * @return An AdRequest.
     */
    private AdRequest getAdRequestInstance() {
        return new AdRequest.Builder().build();
    }

    private void initAdView(String adUnitId, final String adId) {
        // Each call starts an independent load; if init runs twice before the first load finishes,
        // whichever load completes last leaves its ad in mInterstitialAd.
        InterstitialAd.load(mActivity, adUnitId, getAdRequestInstance(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // mInterstitialAd is set only when a load succeeds. loadAd and onAdClosed
                        // use it as the ready flag.
                        mInterstitialAd = interstitialAd;
                        Log.i(LOG_TAG, "onAdLoaded");
                        if(mInterstitialAd != null)
                         AdLoadedCallback(adId);
                        // These callbacks capture the final adId parameter, so dismissal and
                        // failure are reported under the id of the init that loaded this ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when full screen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                AdCompleteCallback(adId);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                // Clearing the reference makes the next LOAD_AD only log until
                                // init loads a new ad.
                                mInterstitialAd = null;
                                AdErrorCallback(adId);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError){
                        Log.i(LOG_TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                        super.onAdFailedToLoad(loadAdError);
                        // Native code receives only the adId; the failure message is just logged.
                        AdErrorCallback(adId);
                    }
                });
    }

    public void init(String adUnitId, String adId) {
        // Dropping the old ad means a LOAD_AD posted before the new load finishes only logs.
        if(mInterstitialAd != null)
            mInterstitialAd = null;

        this.adId = adId;

        // Nothing else in this class starts a load, so after an ad has shown, native code must
        // call init again to get another.
        initAdView(adUnitId, adId);
    }

    /**
     * Shows the ad once it has loaded. Otherwise it only logs.
     */
    public void loadAd()
    {
        if (mInterstitialAd != null) {
            // The activity hosts the full-screen ad; onAdShowedFullScreenContent then clears the
            // stored reference, so a second LOAD_AD only logs.
            mInterstitialAd.show(mActivity);
        } else {
            Log.d("AdmobExitInterstitial", "The interstitial ad wasn't ready yet.");
        }
    }

    // AdListener class
    @Override
    public void onAdClosed()
    {
        // Reports completion only while an ad reference is still held.
        if (mInterstitialAd != null) {
            AdCompleteCallback(adId);
        }
    }

    public void onAdFailedToLoad (int errorCode)
    {
        // This int overload reports an error only while an ad reference is held; the code itself
        // is only logged.
        Log.d(LOG_TAG, "admob ad loading failed with erroeCode--> " + errorCode);
        if (mInterstitialAd != null) {
            AdErrorCallback(adId);
        }
    }

    // We occasionally need to manipulate the ad initiated in Cocos2dx.

    public void disposeAd(){
        // Only drops the reference; a load already in flight is not cancelled and can still store
        // an ad and fire AdLoadedCallback afterward.
        if(mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * The HIDE message lands here and changes nothing, since this helper holds no view of the
     * full-screen interstitial.
     */
    public void hideAd(){
    }

    /**
     * Carries init's two strings through Message.obj to the handler thread.
     */
    public static class InitMessage {
        public String adUnitId;
        public String adId;

        public InitMessage(String adUnitId, String adId) {
            this.adUnitId = adUnitId;
            this.adId = adId;
        }
    }

    // We occasionally need to manipulate the ad initiated in Cocos2dx.
    private static void nativeInit(String adUnitId, String adId)
    {
        // Posting needs a constructed helper, since mHandler is null until then; the load starts
        // only when the handler runs init.
        Message theMessage = new Message();
        theMessage.what = ADMOB_HELPER_INIT;
        theMessage.obj = new InitMessage(adUnitId, adId);
        mHandler.sendMessage(theMessage);
    }

    private static void nativeLoadAd()
    {
        Message theMessage = new Message();
        theMessage.what = ADMOB_HELPER_LOAD_AD;
        mHandler.sendMessage(theMessage);
    }

    private static void nativeDispose()
    {
        Message theMessage = new Message();
        theMessage.what = ADMOB_HELPER_DISPOSE;
        mHandler.sendMessage(theMessage);
    }

    private static void nativeHide()
    {
        Message theMessage = new Message();
        theMessage.what = ADMOB_HELPER_HIDE;
        mHandler.sendMessage(theMessage);
    }

}
