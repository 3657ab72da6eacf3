/*
 * Main activity of the quiz app; when it is the root of its task, onCreate starts the consent
 * request, the Kidoz and Unity LevelPlay ad SDKs, Firebase remote config, analytics and messaging,
 * a Play Billing connection that restores owned purchases, and the in-app review manager. Consent
 * drives AdMob start-up: the consent update, the optional form and every failure path all end in
 * initializeMobileAdsSdkSafely, and two flags let MobileAds.initialize run at most once per
 * instance. Static rating helpers rely on the static me and reviewManager set in onCreate.
 * Lifecycle overrides delegate to the base class and log any exception instead of rethrowing it.
 */
package com.ixrevik.kindergarten8;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixrevik.android.common.DeviceInfo;
import com.ixrevik.android.common.Utilities;
import com.ixrevik.common.Common;
import com.ixrevik.quizcommon.CommonQuizApp;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.kidoz.sdk.Kidoz;
import net.kidoz.sdk.KidozError;
import net.kidoz.sdk.KidozInitializationListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Kindergarten8 extends CommonQuizApp {
    private FirebaseAnalytics mFirebaseAnalytics;
    boolean mIsPremium = false;
    /**
     * Set by getAndSet in initializeMobileAdsSdk and never cleared. It is an instance field, so a
     * recreated activity starts with it false again.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    //InAppPurchse
    public String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    //Consent Manager
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    /**
     * Marks an AdMob start-up in progress, from initializeMobileAdsSdkSafely until the completion
     * callback. Every exit path that does not lead to that callback resets it to false.
     */
    private boolean isInitializingAds = false;

    static final int RC_REQUEST = 100003;
    public static final String appId = "com.ixrevik.kindergarten8";
    /**
     * Used both as the preference key saved as true on purchase and as the product id passed to
     * the Common purchase callbacks.
     */
    static String SKU_PREMIUM = "premium_user";

    /**
     * Static and assigned only at the end of onCreate; if rateMeInApp runs before that, the null
     * dereference is caught by its try and logged.
     */
    public static ReviewManager reviewManager ;

    static {
        try {
            // Runs once, when the class is first initialized, before any onCreate.
            System.loadLibrary("MyGame");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.setEnableVirtualButton(false);
            super.onCreate(savedInstanceState);
            // Such an instance still gets the base class setup from super.onCreate, but none of
            // the SDK, billing or review setup below.
            if (!isTaskRoot()) {
                // Not the root of its task: skip the rest of the setup
                return;
            }
          setSafeAreaInsets();
            // The only assignment of the static me, which rateMe and rateMeInApp use to launch
            // their activities.
            me = this;
            // Initialize Consent Management before anything else
            initializeConsentManagement();
            // The consent update started above completes asynchronously, so canShowPersonalizedAds
            // inside initUnityAdSDK reads the status stored before that update finishes.
            initKidozAdSDK();
            initUnityAdSDK();
            FirebaseApp.initializeApp(this);
            // Remote config is touched only when a Firebase app exists; initializeApp creates none
            // when no Firebase options are configured.
            if(!FirebaseApp.getApps(this).isEmpty()){
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    Log.d(TAG, "Config params updated: " + updated);
                                } else {
                                    Log.d(TAG, "Config Fetch failed: ");
                                }
                            }
                        });
                // Read right after starting the fetch rather than in its callback, so this logs
                // the previously activated value or the default.
                Log.d(TAG, "subVersion: " + mFirebaseRemoteConfig.getString("subVersion"));
            }

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Hands the analytics instance to Utilities, so it must be fetched first.
            Utilities.initAppTracker(mFirebaseAnalytics);
            Utilities.initAppActivity(this);
            DeviceInfo.DeviceInfoInit(this);
            // The token is only formatted into the msg_token_fmt string and logged; it is not
            // stored or sent anywhere here.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();

                            String msg = getString(R.string.msg_token_fmt, token);
                            Log.d(TAG, msg);
                        }
                    });
             // Fills the acknowledgePurchase field that this class does not declare. On an OK
             // acknowledgement it reports the premium SKU, saves its preference flag as true and
             // recreates the activity; any other response code reports an error instead.
             acknowledgePurchase = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Common.OnInAppPurchaseComplete(SKU_PREMIUM);
                        Common.saveKeyToPref(SKU_PREMIUM, true);
                        Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                        // recreate() destroys this instance and runs onCreate, and the whole setup
                        // above, on a new one.
                        recreate();
                    } else {
                        Common.OnInAppPurchaseError(SKU_PREMIUM);
                    }
                }
            };
            // setListener(this) routes purchase updates to this activity. Pending purchases are
            // enabled for one-time products only.
            purchasebillingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()

                                    .enableOneTimeProducts()

                                    .build())
                    .build();
            // The connection is asynchronous. On OK it queries owned INAPP purchases and passes
            // any non-empty list to handlePurchases. A disconnect is ignored, so no reconnect is
            // attempted.
            purchasebillingClient.startConnection(new BillingClientStateListener() {
                                                      @Override
                                                      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                                                          if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                                                              // The BillingClient is ready. You can query purchases here.
                                                              final PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
                                                                  @Override
                                                                  public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                                                      // Both a null and an empty list skip
                                                                      // handlePurchases.
                                                                      if (list != null) {
                                                                          if(list.size()>0) {
                                                                              handlePurchases(list);
                                                                          }
                                                                      }
                                                                  }
                                                              };
                                                              QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                                                                      .setProductType(BillingClient.ProductType.INAPP)
                                                                      .build();
                                                              purchasebillingClient.queryPurchasesAsync(params, purchasesListener);
                                                          }
                                                      }

                                                      @Override
                                                      public void onBillingServiceDisconnected() {
                                                      }
                                                  }
            );
            // Created last inside the try, so an exception in any earlier step leaves
            // reviewManager null.
            reviewManager = ReviewManagerFactory.create(this);
        } catch (Exception e) {
            // Any exception ends setup at the failing step; the steps after it never run, and the
            // activity stays open.
            Log.e(TAG, "Error during onCreate", e);
        }
    }
    /**
     * Uses the consentInformation value to pass values to the InMobi consent method
     * */
    private void updateInMobiGDPRConsent(ConsentInformation consentInformation) {
        // Maps consent status to InMobi's fields: REQUIRED gives gdpr 1 and "false", OBTAINED
        // gives gdpr 0 and "true", and any other status gives gdpr 0 and "false".
        JSONObject consentObject = new JSONObject();
        try {
            // 1 if consent is required, 0 if not
            int gdpr = (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)  ? 1 : 0;
            consentObject.put("gdpr", gdpr);

            // Boolean value or string ("true" or "false")
            int display_ads = (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)  ? 1 : 0;
            boolean gdpr_consent_available= (display_ads == 1);
            consentObject.put("gdpr_consent_available", gdpr_consent_available ? "true" : "false");
            InMobiConsent.updateGDPRConsent(consentObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initializeConsentManagement() {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("CC8D6506244958B69512EFDAB1CFCB56")
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();

        // Assigned synchronously, so consentInformation is non-null before initUnityAdSDK and the
        // callbacks below read it.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Whichever way this ends (form available, no form, or failure), the flow reaches
        // initializeMobileAdsSdkSafely, so an AdMob start-up is always attempted.
        consentInformation.requestConsentInfoUpdate(
            this,
                params,
            new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    if (consentInformation.isConsentFormAvailable()) {
                        loadConsentForm();
                    } else {
                        initializeMobileAdsSdkSafely();
                    }
                }
            },
            new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(FormError formError) {
                    Log.w(TAG, "Consent info update failed: " + formError.getMessage());
                    // Still try to initialize ads even if consent info update fails
                    initializeMobileAdsSdkSafely();
                }
            }
        );
    }

    private void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
            this,
            new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                @Override
                public void onConsentFormLoadSuccess(ConsentForm form) {
                    consentForm = form;
                    // The form is shown only while consent is REQUIRED; any other status goes
                    // straight to ad start-up with the loaded form unused.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                            Kindergarten8.this,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    // formError is null on a normal dismissal; either way,
                                    // start-up is attempted next.
                                    if (formError != null) {
                                        Log.w(TAG, "Consent form error: " + formError.getMessage());
                                    }
                                    initializeMobileAdsSdkSafely();
                                }
                            }
                        );
                    } else {
                        initializeMobileAdsSdkSafely();
                    }
                }
            },
            new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                @Override
                public void onConsentFormLoadFailure(FormError formError) {
                    Log.w(TAG, "Consent form load failed: " + formError.getMessage());
                    // Still try to initialize ads
                    initializeMobileAdsSdkSafely();
                }
            }
        );
    }

    /**
     * Called from several consent callbacks; the guard below turns every call after the first one
     * that proceeds into a no-op.
     */
    private void initializeMobileAdsSdkSafely() {
        // Check if ads are already being initialized or have been initialized
        if (isInitializingAds || isMobileAdsInitializeCalled.get()) {
            return;
        }
        
        // Set before the canRequestAds check, so a second call arriving meanwhile returns at the
        // guard.
        isInitializingAds = true;
        
        // Check consent status before initializing ads
        if (consentInformation.canRequestAds()) {
            // Run ads initialization on UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initializeMobileAdsSdk();
                }
            });
        } else {
            // canRequestAds is false, for example, while consent is still REQUIRED after the form
            // is dismissed. Clearing the flag lets a later call try again, and the atomic flag is
            // still false.
            Log.w(TAG, "Cannot request ads - consent not given or required");
            isInitializingAds = false;
        }
    }

    /**
     * Public, so it can also be called without the consent checks in initializeMobileAdsSdkSafely.
     * getAndSet still limits MobileAds.initialize to one call per activity instance.
     */
    public void initializeMobileAdsSdk() {
        try {
            // Only the first call goes on to initialize
            boolean wasAlreadyInitialized = isMobileAdsInitializeCalled.getAndSet(true);
            if (wasAlreadyInitialized) {
                isInitializingAds = false;
                return;
            }
            
            // Passes consent to InMobi before MobileAds.initialize starts.
            updateInMobiGDPRConsent(consentInformation);
            // Initialize Mobile Ads SDK
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d(TAG, "Admob initializing Mobile Ads SDK done");
                    // Runs only after AdMob finishes initializing: it sets up the ad helper,
                    // records isAdSdkInitialized in preferences, then clears the in-progress flag.
                    initializeAdMobAdHelper();
                    Common.saveKeyToPref("isAdSdkInitialized",true);
                    isInitializingAds = false;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error initializing Mobile Ads SDK", e);
            isInitializingAds = false;
        }
    }

    protected void initKidozAdSDK(){
        // Starts regardless of consent status; the Kidoz ad helper is set up only in the success
        // callback.
        Kidoz.initialize(this, getString(R.string.kidoz_pub_id), getString(R.string.kidoz_api_token), new KidozInitializationListener() {
            @Override
            public void onInitError(KidozError kidozError) {
                Log.d(TAG, "KidozSDK Error initializing Mobile Ads SDK faild");
            }
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "KidozSDK initializing Mobile Ads SDK done");
                initializeKidozAdHelper();
            }
        });
    }

    protected void initUnityAdSDK( ){
        // Set GDPR consent for Unity Ads
        LevelPlay.setConsent(canShowPersonalizedAds());

        // Mark the app as child-directed (COPPA)
        LevelPlay.setMetaData("is_child_directed", "true");

        // Opt out of data sale (CCPA)
        LevelPlay.setMetaData("do_not_sell", "true");
        
        // Consent and metadata are set before init. The ad helper is created only on success, and
        // a failure is just logged.
        LevelPlay.init(this, new LevelPlayInitRequest.Builder(getString(R.string.unity_game_id)).build(), new LevelPlayInitListener() {
            @Override
            public void onInitFailed(@NonNull LevelPlayInitError error) {
                Log.d(TAG, "Unity Init Failed: " + error.getErrorCode() + " | " + error.getErrorMessage());
            }

            @Override
            public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                Log.d(TAG, "Unity Init Success");
                initializeUnityAdHelper();

            }
        });
    }

    // Helper method to check if we can show personalized ads
    public boolean canShowPersonalizedAds() {
        // Example: OBTAINED or NOT_REQUIRED give true; REQUIRED, UNKNOWN or a null
        // consentInformation give false.
        return consentInformation != null && 
               (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED ||
                consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED);
    }



    // Method to reset consent for testing (useful for development)
    public void resetConsentForTesting() {
        if (consentInformation != null) {
            // Clears the stored consent status, so the next consent update starts from scratch.
            consentInformation.reset();
        }
    }

    /**
     * This and the next three lifecycle overrides only call super, logging any exception instead
     * of letting it propagate.
     */
    protected void onPause() {
        try{
            super.onPause();
        } catch (Exception e) {
            Log.e(TAG, "Error during onPause", e);
        }
    }

    protected void onResume() {
        try{
            super.onResume();
        }catch (Exception e){
            Log.e(TAG, "Error during onResume", e);
        }
    }

    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            Log.e(TAG, "Error during onStart", e);
        }
    }

    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            Log.e(TAG, "Error during onStop", e);
        }
    }

    /**
     * Static, like the rating helpers, so it can be called without an instance. It returns "" only
     * when building the URL throws.
     */
    public static String getCampaignUri(){
        try {
            String campaignId = Utilities.getInstallData(getContext());
            // Example: with install data "utm_source=x" the result is
            // "...id=com.ixrevik.kindergarten8&utm_source=x". Without it, the trailing "&"
            // stays.
            String url = "https://play.google.com/store/apps/details?id=" + appId + "&";
            if (campaignId != null) {
                if (!campaignId.isEmpty()) {
                    url = url + campaignId;
                }
            }
            return url;
        } catch (Exception e) {
            Log.e(TAG, "Error during getCampaignUri", e);
        }
        return "";
    }

    public static void rateMe() {
        try {
            // The market: scheme opens the Play Store app. If no activity handles it,
            // startActivity throws before rateUsCompleted, so the rating is not marked done.
            me.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
            rateUsCompleted();
        } catch (ActivityNotFoundException anfe) {
            Log.e(TAG, "Activity not found during rateMe", anfe);
        } catch (Exception e) {
            Log.e(TAG, "Error during rateMe", e);
        }
    }

    public static void rateMeInApp() {
        try {
            // Launch the review flow and update the game state after it
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            // The try covers only starting the request; the listeners run later, outside it.
            // rateUsCompleted is reached only when the review request succeeds and the launched
            // flow completes.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // Launched on the static me, so it needs onCreate to have run on the root
                    // instance.
                    Task<Void> flow = reviewManager.launchReviewFlow(me, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        // The flow has finished. The API does not indicate whether the user reviewed or not, or even whether the review dialog was shown.
                        // We just update the game state to indicate that the player has seen the dialog.
                        rateUsCompleted();
                    });
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "Error during rateMeInApp", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Log.e(TAG, "Error during onActivityResult", e);
        }
    }

    public void onDestroy() {
        // The specific catches and the general one all just log; no teardown of the ad SDKs or
        // billing client happens here.
        try{
            super.onDestroy();
            
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException during onDestroy", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException during onDestroy", e);
        } catch (Exception e) {
            Log.e(TAG, "Error during onDestroy", e);
        }
    }

    /**
     * Static, so the static helpers and all callbacks can use it even though it is declared last.
     */
    public static final String TAG = "kindergarten8";
}
