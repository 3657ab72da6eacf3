/*
 * Shows a Flurry native ad as a 320x50 dp banner inside a full-screen RelativeLayout laid over a
 * Cocos2d-x activity, and reports results to native code through JNI callbacks. Native code calls
 * the static native* methods, which post messages to a shared Handler made in the constructor.
 * That handler runs init, loadAd, hideAd or disposeAd on the thread that built the helper. init
 * must come before loadAd, because it inflates the ad view and creates the FlurryAdNative that
 * fetchAd uses. After a fetch succeeds, onFetched fills the view on the UI thread and attaches it
 * to the layout.
 */
package com.ixrevik.flurryadhelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FlurryBannerAdHelper implements
FlurryAdNativeListener {
	
	//flurry ad view
	private RelativeLayout mLayout;
	/**
	 * The banner view taken from the inflated layout in init; it stays null until init runs.
	 */
	private RelativeLayout mAdView;
	
	/**
	 * Created by initAdView; each init detaches and destroys the previous one before replacing it.
	 */
	private FlurryAdNative flurryAdBanner;
	private Cocos2dxActivity mActivity;
	
	/**
	 * Set by init and passed back in every native callback, so callbacks carry the id from the
	 * most recent init.
	 */
	private String adId;
	
	//flurry ad logs
	private static final String LOG_TAG = "FlurryBannerAdHelper: ";
	
    /**
     * Static, so each constructor replaces it, and the static native* methods post to the handler
     * of the most recently built helper.
     */
    static private Handler mHandler;

    /**
     * Message codes that handleMessage maps to init, loadAd, hideAd and disposeAd.
     */
    private static final int FLURRY_HELPER_INIT = 1;
    private static final int FLURRY_HELPER_LOAD_AD = 2;
    private static final int FLURRY_HELPER_DISPOSE = 3;
    private static final int FLURRY_HELPER_HIDE = 4;
	
	/**
	 * Carries both init arguments through Message.obj: adUnitId becomes the ad space given to
	 * FlurryAdNative, and adId is kept for callbacks.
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
	public void onFetched(FlurryAdNative ad) {
    	
    	Log.d(LOG_TAG, "Flurry ad successfully loaded");
    	// The Runnable copies the id current at fetch time, so a later init that changes adId
    	// before the UI thread runs does not change what this result reports.
    	final String adIdFinal = adId; 
    	
    	// Video ads are rejected before any UI work is queued.
    	if (ad.isVideoAd()) {
            // Video banner ads are not supported
            AdErrorCallback(adId);
            return;
        }

    	if (null == mAdView) {
    		AdErrorCallback(adId);
            return;
        }

    	mActivity.runOnUiThread(new Runnable() {
    		private FlurryAdNative adNative = ad;
    		public String adId = adIdFinal;

			@Override
			public void run() {
				try {
					if (null == adNative) {
						Log.d(LOG_TAG, "FlurryBannerAdHelper ad with adId loading failed");
			            AdErrorCallback(adId);
					} else {
						// Video banner ads are not supported
						if (adNative.isVideoAd()) {
							Log.d(LOG_TAG, "FlurryBannerAdHelper: Received ad is video ad. We do not entertain video ads.");
						}
						else
						{
							Log.d(LOG_TAG, "FlurryBannerAdHelper ad loaded successfully");
							// Native code is told of the load before the assets are bound; if an
							// exception is thrown later in this block, an AdErrorCallback still
							// follows.
							AdLoadedCallback(adId);
							
							// Load the branding logo into the icon <ImageView>
							ImageView icon = mAdView.findViewById(R.id.native_ad_icon);
							// Each asset is optional; a missing one leaves that view with whatever
							// the layout gave it.
							if (adNative.getAsset("secHqBrandingLogo") != null) {
								adNative.getAsset("secHqBrandingLogo").loadAssetIntoView(icon);
							}
							
							// Set the text for the <TextView> that represents the 'Title' of the ad
							TextView title = mAdView.findViewById(R.id.native_ad_title);
							if (adNative.getAsset("headline") != null) {
								adNative.getAsset("headline").loadAssetIntoView(title);
							}

							// Set the text for the <TextView> that represents the 'Body' of the ad
							TextView desc = mAdView.findViewById(R.id.native_ad_text);
							if (adNative.getAsset("summary") != null) {
								adNative.getAsset("summary").loadAssetIntoView(desc);
							}
							
							// Set the text for the <Button> that represents the 'CallToAction' of the ad
							Button downloadButton = mAdView.findViewById(R.id.native_ad_call_to_action);
							if (adNative.getAsset("callToAction") != null) {
								adNative.getAsset("callToAction").loadAssetIntoView(downloadButton);
							}

							mAdView.setBackgroundColor(Color.CYAN);
							// A view that still has a parent cannot be added again: init detached
							// mAdView from its inflated parent, and a refresh takes it out of mLayout.
							mLayout.removeView(mAdView);
							mLayout.addView(mAdView);
							
							// Set the Native View as enabled for tracking
							adNative.setTrackingView(mAdView);
						}
					}
				} catch (Exception ex) {
					// Any failure while binding or attaching the view is reported to native code
					// as an error.
					Log.d(LOG_TAG, "FlurryBannerAdHelper ad with adId loading failed");
					AdErrorCallback(adId);
				}

			}
    	});
	}

	@Override
	public void onShowFullscreen(FlurryAdNative flurryAdNative) {
	}

	@Override
	public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
	}

	@Override
	public void onAppExit(FlurryAdNative flurryAdNative) {
	}

	@Override
	public void onClicked(FlurryAdNative flurryAdNative) {
	}

	@Override
	public void onImpressionLogged(FlurryAdNative flurryAdNative) {
	}

	@Override
	public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdType, int flurryAdCode) {
		Log.d(LOG_TAG, "Flurry ad loading failed with Error : "+flurryAdType.name());
		AdErrorCallback(adId);
	}

	@Override
	public void onExpanded(FlurryAdNative flurryAdNative) {
	}

	@Override
	public void onCollapsed(FlurryAdNative flurryAdNative) {
	}
	
	
	/**
	 * Builds the full-screen overlay that banners are placed in, registers with native code and
	 * creates the handler. appId is not used here; init receives the ad space later.
	 */
	public FlurryBannerAdHelper(Cocos2dxActivity activity, String appId)
	{
		mActivity = activity;
		
		mLayout = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams adViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mActivity.addContentView(mLayout, adViewLp);

		initJNI(new WeakReference<FlurryBannerAdHelper>(this));
		
		
		// A Handler made with no Looper binds to the constructing thread's Looper, so every posted
		// request runs on that thread in the order it was sent.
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
        // Setup the ad view unit ID and user actions listener.
        // Create a FlurryAdNative object, after destroying the one of an earlier init
		if (flurryAdBanner != null) {
			flurryAdBanner.setListener(null);
			flurryAdBanner.destroy();
		}
		flurryAdBanner = new FlurryAdNative(mActivity, appId);
		
		// Set the Listener for handling the right app events
		flurryAdBanner.setListener(this);
		
		// Perform any optional targeting
		FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();
		// Requests live ads only.
		flurryAdTargeting.setEnableTestAds(false);
		flurryAdBanner.setTargeting(flurryAdTargeting);
    }

	/**
	 * Inflates a fresh banner layout on every call and makes the overlay visible again if hideAd
	 * hid it. It then sizes and places the view and creates a new FlurryAdNative. It does not
	 * fetch, so loadAd must follow.
	 */
	private void init(final String appId,final String _adId)
	{
		adId = _adId; 
		if (mAdView != null) {
			mAdView = null;
		}
    	if (mLayout.getVisibility() == View.INVISIBLE) {
    		mLayout.setVisibility(View.VISIBLE);
    	}

		final LayoutInflater inflater = (LayoutInflater) Cocos2dxActivity.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.native_banner_ad, null);
		mAdView = view.findViewById(R.id.banner_view_native_o);
		
		int placementWidth = 320;
      	int placementHeight = 50;
    	Resources r = mActivity.getResources();
		// applyDimension scales dp by display density, and the cast drops any fraction. For
		// example, at density 2.0, 320 dp becomes 640 px and 50 dp becomes 100 px.
		int mAdViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, r.getDisplayMetrics());
    	int mAdViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, r.getDisplayMetrics());

    	RelativeLayout.LayoutParams mAdViewLp = new RelativeLayout.LayoutParams(mAdViewWidth, mAdViewHeight);
    	
    	// The match is case-sensitive: an id such as "Banner_Top" pins the banner to the top, and
    	// any id without "_Top" pins it to the bottom.
    	if (_adId.contains("_Top")) {
    		mAdViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	}
    	else
    	{
    		mAdViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	}
    	
    	mAdViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	mAdView.setLayoutParams(mAdViewLp);
    	
    	((ViewGroup) mAdView.getParent()).removeView(mAdView);
    	
		// Initialize the Flurry banner ad.
		initAdView(appId);
	}
	
	/**
	 * Starts an asynchronous fetch; the result arrives in onFetched or onError.
	 */
	private void loadAd()
    {
		flurryAdBanner.fetchAd();
    }
	
	private void hideAd()
	{
    	// Acts only while the overlay is visible, so repeated calls do nothing. It empties the
    	// layout and detaches and destroys the ad object but keeps the field, so init has to run
    	// again before the next load.
    	if (mLayout.getVisibility() == View.VISIBLE) {
    		mLayout.setVisibility(View.INVISIBLE);
    		mLayout.removeAllViews();
    		if (flurryAdBanner != null) {
    			flurryAdBanner.setListener(null);
    			flurryAdBanner.destroy();
    		}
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
