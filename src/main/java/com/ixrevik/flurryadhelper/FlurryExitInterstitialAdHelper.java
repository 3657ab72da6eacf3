/*
 * Loads and shows a Flurry full-screen interstitial for a Cocos2d-x activity, and reports results
 * to native code through JNI callbacks. Native code calls the static native* methods, which post
 * messages to a shared Handler made in the constructor. That handler runs init, loadAd, hideAd or
 * disposeAd on the thread that built the helper. init both creates the interstitial and starts its
 * fetch, while loadAd only displays it once the fetch has finished. onFetched reports a load,
 * onClose reports completion and onError reports failure, each with the adId from the latest init.
 */
package com.ixrevik.flurryadhelper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FlurryExitInterstitialAdHelper implements
FlurryAdInterstitialListener {
	/**
	 * Set by init and passed back in every native callback.
	 */
	private String adId;
	private FlurryAdInterstitial flurryAdInterstitial;
	private Cocos2dxActivity mActivity;
	
	//flurry ad logs
	private static final String LOG_TAG = "FlurryInterAdHelper: ";
	
    /**
     * Static, so each constructor replaces it, and the static native* methods post to the handler
     * of the most recently built helper.
     */
    static private Handler mHandler;

    private static final int FLURRY_HELPER_INIT = 1;
    private static final int FLURRY_HELPER_LOAD_AD = 2;
    private static final int FLURRY_HELPER_DISPOSE = 3;
    private static final int FLURRY_HELPER_HIDE = 4;
	
	/**
	 * Carries both init arguments through Message.obj: adUnitId becomes the ad space given to
	 * FlurryAdInterstitial, and adId is kept for callbacks.
	 */
	public static class InitMessage {
        public InitMessage(String _adUnitId,String _adId)
        {
            adUnitId = _adUnitId;
            adId = _adId;
        }
		public String adUnitId;
        String adId;
    }

    /**
     * Gives native code a WeakReference to this helper instead of a strong reference.
     */
    private native void initJNI(Object weakThiz);
    private native void AdErrorCallback(String msg);
    private native void AdLoadedCallback(String msg);
    private native void AdCompleteCallback(String msg);
    private native void AdCancelledCallback(String msg);

	@Override
	public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
    	Log.d(LOG_TAG, "Flurry interstitial ad loaded successfully");
    	// Tells native code the interstitial is ready, so it can then request display through
    	// nativeLoadAd.
    	AdLoadedCallback(adId);
	}

	@Override
	public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
	}

	@Override
	public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
	}

	@Override
	public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
    	// Closing the shown ad is reported to native code as completion.
    	AdCompleteCallback(adId);
	}

	@Override
	public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {
	}

	@Override
	public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
	}

	@Override
	public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
	}

	@Override
	public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdType, int flurryAdCode) {
		Log.d(LOG_TAG, "Flurry interstitial ad loading failed with Error : "+flurryAdType.name());
		// Fetch and display errors both arrive here and are reported with the current adId.
		AdErrorCallback(adId);
	}

	/**
	 * Registers with native code and creates the handler. Nothing is fetched until nativeInit is
	 * called.
	 */
	public FlurryExitInterstitialAdHelper(Cocos2dxActivity activity)
	{
		mActivity = activity;
		
		initJNI(new WeakReference<FlurryExitInterstitialAdHelper>(this));
		
		
		mHandler = new Handler()
	    {
	    	public void handleMessage(Message msg)
	    	{
	    		switch(msg.what)
	    		{
	    			case FLURRY_HELPER_INIT:
					{
						InitMessage body = (InitMessage)msg.obj;
						init(body.adUnitId, body.adId);
						break;
					}
	    			case FLURRY_HELPER_LOAD_AD:
					{
						loadAd();
						break;
					}
	    			case FLURRY_HELPER_DISPOSE:
					{
						disposeAd();
						break;
					}
	    			case FLURRY_HELPER_HIDE:
					{
						hideAd();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

	}

	private void initAdView(final String appId)
    {
        // Setup the ad unit ID and user actions listener.
        // Create a FlurryAdInterstitial object
		Log.d(LOG_TAG, "Flurry interstitial initAdView");
		flurryAdInterstitial = new FlurryAdInterstitial(mActivity, appId);
		
		// Set the Listener for handling the right app events
		flurryAdInterstitial.setListener(this);
		
		// Perform any optional targeting
		FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();
		flurryAdTargeting.setEnableTestAds(false);
		flurryAdInterstitial.setTargeting(flurryAdTargeting);
		// The fetch starts as soon as the object is set up, so init alone begins loading, and
		// onFetched or onError follows.
		flurryAdInterstitial.fetchAd();
    }

	private void init(final String appId,final String _adId)
	{
		Log.d(LOG_TAG, "Flurry interstitial init");
		adId = _adId; 

		// Initialize the Flurry interstitial ad.
		initAdView(appId);
	}
	
	/**
	 * Shows the ad only when init has run and the fetch has finished. Otherwise it does nothing
	 * and sends no callback.
	 */
	private void loadAd()
    {
		Log.d(LOG_TAG, "Flurry interstitial loadAd");
		
		if (flurryAdInterstitial != null) 
		{
			Log.d(LOG_TAG, "Flurry interstitial isReady "+flurryAdInterstitial.isReady());
			if (flurryAdInterstitial.isReady()) 
			{
				Log.d(LOG_TAG, "Flurry interstitial loadAd");
				flurryAdInterstitial.displayAd();
			}
		}
    }
	
	/**
	 * Destroys the interstitial but leaves the field set, so init has to run again to get a new
	 * ad.
	 */
	private void hideAd()
	{
		Log.d(LOG_TAG, "Flurry interstitial hideAd 1");
		if (flurryAdInterstitial != null) 
		{
			Log.d(LOG_TAG, "Flurry interstitial hideAd 2");
			flurryAdInterstitial.destroy();
		}
	}
	
	/**
	 * Disposing is the same as hiding.
	 */
	private void disposeAd()
    {
		hideAd();
    }

    /**
     * Can be called from any thread. Posting the message moves the work onto the handler's thread.
     * The constructor must already have run, because it creates mHandler.
     */
    static private void nativeInit(String appId, String adId)
    {
        Message msg = new Message();
        msg.what = FLURRY_HELPER_INIT;
        msg.obj = new InitMessage(appId, adId);
        mHandler.sendMessage(msg);
    }

    static private void nativeLoadAd()
    {
    	Message msg = new Message();
    	msg.what = FLURRY_HELPER_LOAD_AD;
    	mHandler.sendMessage(msg);
    }

    static private void nativeHide()
    {
        Message msg = new Message();
        msg.what = FLURRY_HELPER_HIDE;
        mHandler.sendMessage(msg);
    }

    static private void nativeDispose()
    {
    	Message msg = new Message();
    	msg.what = FLURRY_HELPER_DISPOSE;
    	mHandler.sendMessage(msg);
    }
}
