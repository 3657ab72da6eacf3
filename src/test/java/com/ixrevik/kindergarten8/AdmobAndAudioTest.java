/*
 * Robolectric tests that call the banner and exit-interstitial helpers through their private
 * static entry points, as the native game would, and call the audio recording manager through its
 * static API. Each test starts from a fresh launch of the launcher activity, with the manager's
 * availability flags forced on first. The results are checked through the activity's view tree,
 * the global Mobile Ads request configuration, the log lines that the helpers write under the
 * game's tags and the paths that the recorder returns.
 */
package com.ixrevik.kindergarten8;

import static com.ixrevik.kindergarten8.Start.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixrevik.admobadhelper.AdmobBannerAdHelper;
import com.ixrevik.admobadhelper.AdmobExitInterstitialAdHelper;
import com.ixrevik.android.common.AudioRecordingManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdmobAndAudioTest {
    private Activity activity;

    @Before
    public void launch() throws Exception {
        // Set before launching so that they already hold while the activity starts; the tests then
        // control the real permission and the microphone feature through shadows.
        AudioRecordingManager.isMediaRecorderAvailable = true;
        AudioRecordingManager.isRecordingPermissionGranteed = true;
        activity = Start.launch().get();
    }

    /** Calls a helper's private static entry point as the native game does, then lets it run. */
    private static void callNative(Class<?> helper, String name, String... args) throws Exception {
        // Every entry point that the tests call takes only String parameters, so the signature is
        // args.length Strings; nativeInit with five arguments is looked up as (String, String,
        // String, String, String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = helper.getDeclaredMethod(name, types);
        method.setAccessible(true);
        // The cast to Object[] passes each string as its own argument instead of the array as one;
        // the receiver is null because the method is static.
        method.invoke(null, (Object[]) args);
        // Runs whatever the call posted to the main looper, so the checks that follow see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The layout that houses the banner: the last view added to the content. */
    private RelativeLayout bannerLayout() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner layout has to be the last view added to android.R.id.content;
        // getChildAt(count - 1) picks it.
        return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private AdView adView() {
        RelativeLayout layout = bannerLayout();
        // Returns the first direct child that is an AdView, or null when there is none, as after
        // nativeDispose.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) {
                return (AdView) layout.getChildAt(i);
            }
        }
        return null;
    }

    private static int rule(AdView adView, int verb) {
        // getRules() is indexed by the verb constant; RelativeLayout.TRUE (-1) means the rule is
        // set, and 0 means it is not.
        return ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules()[verb];
    }

    @Test
    public void bannerSizeAndPlaceFollowTheGamesArguments() throws Exception {
        // With "Banner_Top", "false", "0", "0" the banner gets the fixed 320x50 size and is pinned
        // to the top, and the request configuration is not tagged as child-directed.
        callNative(AdmobBannerAdHelper.class, "nativeInit", "unit-1", "Banner_Top", "false", "0", "0");
        AdView top = adView();
        assertEquals(320, top.getAdSize().getWidth());
        assertEquals(50, top.getAdSize().getHeight());
        assertEquals(RelativeLayout.TRUE, rule(top, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        // A second init replaces the first banner: the new AdView uses the smart banner size, is
        // aligned to the bottom with no top rule left over, and the global configuration now
        // carries the child-directed tag.
        callNative(AdmobBannerAdHelper.class, "nativeInit", "unit-1", "Banner_Bottom", "true", "1", "1");
        AdView bottom = adView();
        assertSame(AdSize.SMART_BANNER, bottom.getAdSize());
        assertEquals(RelativeLayout.TRUE, rule(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, rule(bottom, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }

    @Test
    public void hideShowAndDispose() throws Exception {
        callNative(AdmobBannerAdHelper.class, "nativeInit", "unit-1", "Banner_Top", "false", "0", "0");
        // Hiding makes the banner layout invisible rather than removing it; a later init makes it
        // visible again.
        callNative(AdmobBannerAdHelper.class, "nativeHide");
        assertEquals(View.INVISIBLE, bannerLayout().getVisibility());

        callNative(AdmobBannerAdHelper.class, "nativeInit", "unit-1", "Banner_Top", "false", "0", "0");
        assertEquals(View.VISIBLE, bannerLayout().getVisibility());

        callNative(AdmobBannerAdHelper.class, "nativeDispose");
        // After dispose, the last content child holds no AdView.
        assertNull(adView());
    }

    @Test
    public void adEventsReachTheGameWithTheAdId() throws Exception {
        callNative(AdmobBannerAdHelper.class, "nativeInit", "unit-1", "Banner_Top", "false", "0", "0");
        AdView adView = adView();

        // Fires the listener by hand to simulate a load; the helper then shows the AdView and logs
        // the loaded callback with the id "Banner_Top" under the game's tag.
        adView.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(logged("MyGame", "AdmobBannerAdHelper.AdLoadedCallback Banner_Top"));
        // The next load request ends in the error callback for the same id.
        callNative(AdmobBannerAdHelper.class, "nativeLoadAd");
        assertTrue(logged("MyGame", "AdmobBannerAdHelper.AdErrorCallback Banner_Top"));
    }

    @Test
    public void aFailedInterstitialLoadReachesTheGameAndShowsNothing() throws Exception {
        // Init alone already leads to the error callback for "Exit", so a load was tried and
        // failed.
        callNative(AdmobExitInterstitialAdHelper.class, "nativeInit", "unit-2", "Exit");
        assertTrue(logged("MyGame", "AdmobExitInterstitialAdHelper.AdErrorCallback Exit"));

        // With nothing loaded, this call only logs the not-ready message, and no loaded callback
        // reaches the game.
        callNative(AdmobExitInterstitialAdHelper.class, "nativeLoadAd");
        assertTrue(logged("AdmobExitInterstitial", "The interstitial ad wasn't ready yet."));
        assertFalse(logged("MyGame", "AdmobExitInterstitialAdHelper.AdLoadedCallback Exit"));
    }

    @Test
    public void recordsIntoTheExternalCache() {
        // Recording needs both the RECORD_AUDIO grant and the microphone feature, and both are set
        // through shadows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);

        // The name is resolved inside the external cache directory, and stopRecording returns the
        // full path of the finished file.
        AudioRecordingManager.startRecording("answer.m4a");

        assertEquals(activity.getExternalCacheDir().getAbsolutePath() + "/answer.m4a",
                AudioRecordingManager.stopRecording());
    }

    @Test
    public void recordsOnlyOnceThePermissionIsGranted() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);

        AudioRecordingManager.startRecording("answer.m4a");

        // With the permission denied, start records nothing and stop returns an empty string
        // rather than a path.
        assertEquals("", AudioRecordingManager.stopRecording());

        // Granting later is enough: the next start succeeds without a relaunch.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordingManager.startRecording("answer.m4a");
        assertEquals(activity.getExternalCacheDir().getAbsolutePath() + "/answer.m4a",
                AudioRecordingManager.stopRecording());
    }

    @Test
    public void aFailedStartOrStopDoesNotBlockTheNextRecording() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        String answer = activity.getExternalCacheDir().getAbsolutePath() + "/answer.m4a";

        // A recorder whose prepare() throws makes the start fail; stop must still return "", and
        // the plain recorder that follows must record normally, so the failure leaves no stuck
        // state.
        AudioRecordingManager.mediaRecorder = new MediaRecorder() {
            @Override
            public void prepare() throws IOException {
                throw new IOException("microphone busy");
            }
        };
        AudioRecordingManager.startRecording("busy.m4a");
        assertEquals("", AudioRecordingManager.stopRecording());
        AudioRecordingManager.mediaRecorder = new MediaRecorder();
        AudioRecordingManager.startRecording("answer.m4a");
        assertEquals(answer, AudioRecordingManager.stopRecording());

        // The same check for a stop() that throws: that recording yields "", and the next one
        // succeeds.
        AudioRecordingManager.mediaRecorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed: nothing recorded");
            }
        };
        AudioRecordingManager.startRecording("empty.m4a");
        assertEquals("", AudioRecordingManager.stopRecording());
        AudioRecordingManager.mediaRecorder = new MediaRecorder();
        AudioRecordingManager.startRecording("answer.m4a");
        assertEquals(answer, AudioRecordingManager.stopRecording());
    }

    @Test
    public void listsTheCachedRecordingsAndTheirDuration() throws Exception {
        File cache = activity.getExternalCacheDir();
        // Empty files are enough here; the listing is compared as a set, so order does not matter,
        // but it must hold exactly these two paths.
        assertTrue(new File(cache, "one.m4a").createNewFile());
        assertTrue(new File(cache, "two.m4a").createNewFile());

        String one = cache.getAbsolutePath() + "/one.m4a";
        assertEquals(Set.of(one, cache.getAbsolutePath() + "/two.m4a"),
                Set.of(AudioRecordingManager.getRecordingList()));

        // The shadow retriever reports a duration of "2750" milliseconds for this path;
        // getAudioDuration turns it into "2", so 2750 ms becomes whole seconds with the fraction
        // dropped, not rounded up to 3.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.parse(one)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2750");
        assertEquals("2", AudioRecordingManager.getAudioDuration(one));
    }
}
