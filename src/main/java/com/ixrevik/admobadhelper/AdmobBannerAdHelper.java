/*
 * Shows an AdMob banner over a Cocos2d-x activity and relays its load results to native code. The
 * constructor adds a full-screen RelativeLayout to the activity, hands native code a weak
 * reference and creates the static mHandler. Native requests arrive through the private static
 * native* methods, which only post INIT, LOAD_AD, DISPOSE or HIDE messages. handleMessage then
 * runs init, loadAd, disposeAd or hideAd on the handler's thread. init must run before loadAd has
 * any effect, and load results come back through AdListener to the native callbacks, tagged with
 * the adId given at init.
 */
package com.ixrevik.admobadhelper;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobBannerAdHelper extends AdListener
{

    /**
     * Null before the first init and after disposeAd; every method that uses it outside the
     * listener callbacks checks for null first.
     */
    protected AdView mAdView;

    protected int mParent;

    /**
     * The layout of AdViews. This layout houses the ad banner.
     */
    protected RelativeLayout mLayout;

    private static final String LOG_TAG = "AdmobAdHelper:";

    protected static final int USE_LOCATION_NONE = 0;
    protected static final int USE_LOCATION_COARSE = 1;
    protected static final int USE_LOCATION_FINE = 2;

    protected static final int ADMOB_HELPER_INIT = 1;
    protected static final int ADMOB_HELPER_LOAD_AD = 2;
    protected static final int ADMOB_HELPER_DISPOSE = 3;
    protected static final int ADMOB_HELPER_HIDE = 4;

    /**
     * Static, so each newly constructed helper replaces the handler used by the static native*
     * methods; it stays null until a helper is constructed, and posting before then throws a
     * NullPointerException.
     */
    protected static Handler mHandler;

    protected Cocos2dxActivity mActivity;

    // AdMob Ad listener results
    private native void AdLoadedCallback(String adId);
    private native void AdErrorCallback(String adId);
    private native void AdCompleteCallback(String adId);
    private native void AdCancelledCallback(String adId);

    /**
     * Gives native code a weak reference so it does not keep this helper from being collected; an
     * Exception thrown here is only printed and construction goes on.
     */
    private native void initJNI(Object weakThiz);

    protected int width;
    protected int height;
    /**
     * Parsed from the string passed to init; Boolean.valueOf gives true only for "true" in any
     * letter case, so any other text, null included, means not child-directed.
     */
    protected Boolean isChildDirected;
    /**
     * Tag passed back with every native callback; init also reads it for placement, where a value
     * containing "_Top" puts the banner at the top.
     */
    protected String adId;

    public AdmobBannerAdHelper(Cocos2dxActivity activity)
    {
        mActivity = activity;

        mLayout = new RelativeLayout(mActivity);


        RelativeLayout.LayoutParams rl_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added once here; init and disposeAd only add or remove the AdView inside it.
        mActivity.addContentView(mLayout, rl_layout);
        try {
            this.initJNI(new WeakReference<AdmobBannerAdHelper>(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A Handler built with no argument binds to the looper of the constructing thread, so
        // every queued call to init, loadAd, disposeAd and hideAd runs there, one at a time and in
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
                        init(im.adUnitId, im.adId, im.isChildDirected, im.width, im.height);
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
        AdRequest.Builder adRequestBuilder =  new AdRequest.Builder();
        String deviceIds[] = {
                "1080DD86738484DAEFB474A18E6905BC",
                "70811AA1FC5D87DA480AB03B60758100",
                "60C3AD3946D8185F9B98C7D521BD2FC1"
        };
        for (int i=0;i < deviceIds.length;i++){
        }
        // Child-directed treatment is not set on the request; init applies it globally through
        // MobileAds before the AdView is created.
        return adRequestBuilder.build();
    }

    /**
     * Initialize mAdView with parameters. Sets the banner size and listener.

     * @param adUnitId The AdMob ad unit id.
     * @param width Use 1 with height 1 for SMART_BANNER, 1 alone for the full
     *        screen width, and any other number to specify a static width.
     * @param height Use 1 with width 1 for SMART_BANNER, and any other number
     *        to specify a static height.
     */
    private void initAdView(String adUnitId, int width, int height) {
        // Configure the banner size.

        AdSize adSize;
        // Worked cases: 1x1 gives SMART_BANNER, 1x50 gives the full screen width by 50, and
        // 300x250 gives exactly that size.
        if (width == 1 && height == 1) {
            adSize = AdSize.SMART_BANNER;
        } else if (width == 1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = mActivity.getResources().getDisplayMetrics().density;
            // AdSize takes dp, so the pixel width is divided by density: 1080 px at density 3.0
            // gives 360, making the banner 360 by height.
            float dpWidth = displayMetrics.widthPixels / density;
            adSize = new AdSize((int)dpWidth, height);
        } else {
            adSize = new AdSize(width, height);
        }

        // Create the ad view.
        mAdView = new AdView(mActivity);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(adSize);
        // The helper itself is the listener, so onAdLoaded and onAdFailedToLoad below receive this
        // view's results.
        mAdView.setAdListener(this);
    }

    /**
     * Runs on the handler thread for ADMOB_HELPER_INIT. Any previous AdView is taken out of the
     * layout and destroyed, and a new one is created from the string arguments.
     */
    public void init(String adUnitId, String adId, String isChildDirected, String width, String height) {
        // A repeated init replaces the banner: the old view leaves the layout and is destroyed
        // before a new one is built.
        if(mAdView != null) {
            mLayout.removeView(mAdView);
            mAdView.destroy();
        }

        // Show the layout again in case it was hidden.
        if(mLayout.getVisibility() == View.INVISIBLE) {
            mLayout.setVisibility(View.VISIBLE);
        }

        this.adId = adId;

        this.isChildDirected = Boolean.valueOf(isChildDirected);
        // setRequestConfiguration is global to MobileAds, so this tag applies to every ad request
        // the app makes afterward, not only to this banner.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(this.isChildDirected ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                        : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).build());
        // Integer.parseInt throws NumberFormatException for non-numeric text, which ends this
        // message's handling before the new AdView is created.
        this.width = Integer.parseInt(width);
        this.height = Integer.parseInt(height);

        // Zero stands for the default size: 0x0 becomes 320x50, and 0x90 becomes 320x90.
        if(this.width == 0)
            this.width = 320;

        if(this.height == 0)
            this.height = 50;

        initAdView(adUnitId, this.width, this.height);

        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // "Banner_Top" puts the banner at the top and any id without "_Top" puts it at the bottom;
        // both are centered horizontally.
        if(adId.contains("_Top"))
            adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        else
            adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdView.setLayoutParams(adViewParams);
        mLayout.addView(mAdView);
    }

    // When the app is paused or resumed properly handle the ad banner state
    public void onPause() {
        // Forwards the activity lifecycle to the AdView; each of these is a no-op before init or
        // after disposeAd.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    public void loadAd()
    {
        if(mAdView != null) {
            // Does nothing before init or after disposeAd; each call sends a fresh request, and
            // its result arrives at onAdLoaded or onAdFailedToLoad.
            mAdView.loadAd(getAdRequestInstance());
        }
    }

    // AdListener class
    @Override
    public void onAdLoaded()
    {
        Log.d(LOG_TAG, "admob ad successfully loaded");
        // Switching to GONE and back to VISIBLE makes the view request a new layout pass, so the
        // filled banner is measured again.
        mAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);

        AdLoadedCallback(adId);
    }

    @Override
    public void onAdFailedToLoad (LoadAdError loadAdError)
    {
        Log.d(LOG_TAG, "admob ad loading failed with erroeCode--> " + loadAdError.getCode());
        // Native code receives only the adId; the error code is just logged.
        AdErrorCallback(adId);
    }

    // We occasionally need to manipulate the ad initiated in Cocos2dx.

    public void disposeAd(){
        // The layout is hidden first and stays INVISIBLE after the view is removed; only a later
        // init makes it visible again.
        hideAd();
        if(mAdView != null) {
            mLayout.removeView(mAdView);
            // Detaching the listener keeps late results from the removed view out of the native
            // callbacks.
            mAdView.setAdListener(null);
            mAdView = null;
        }
    }

    public void hideAd(){
        // Hides the whole layout rather than the AdView, so a banner that finishes loading later
        // still stays hidden until init shows the layout again.
        if(mLayout.getVisibility() == View.VISIBLE)
            mLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Carries init's string arguments through Message.obj to the handler thread; every field stays
     * unparsed text until init reads it.
     */
    public static class InitMessage {
        public String adUnitId;
        public String adId;
        public String isChildDirected;
        public String width;
        public String height;

        public InitMessage(String adUnitId, String adId, String isChildDirected, String width, String height) {
            this.adUnitId = adUnitId;
            this.adId = adId;
            this.isChildDirected = isChildDirected;
            this.width = width;
            this.height = height;
        }
    }

    // We occasionally need to manipulate the ad initiated in Cocos2dx.
    private static void nativeInit(String adUnitId, String adId, String isChildDirected, String width, String height)
    {
        // Only queues the work; init runs later on the handler's thread, so this call returns
        // nothing to native code, and later posts run after it in order.
        Message theMessage = new Message();
        theMessage.what = ADMOB_HELPER_INIT;
        theMessage.obj = new InitMessage(adUnitId, adId, isChildDirected, width, height);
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
