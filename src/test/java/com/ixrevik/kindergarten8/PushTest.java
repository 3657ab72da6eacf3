/*
 * Tests the app's Firebase messaging service, which is found through the manifest rather than by
 * class name, by feeding it messages built from Bundles. A data message should schedule a worker
 * that runs only once the main looper idles. A notification message and a new token should only be
 * logged.
 */
package com.ixrevik.kindergarten8;

import static com.ixrevik.kindergarten8.Start.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String WORKER_RAN = "Performing long running task in scheduled job";

    private FirebaseMessagingService service;

    /** The service that the manifest gives for Firebase's messaging action, as Robolectric creates it. */
    @Before
    @SuppressWarnings("unchecked")
    public void createService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        // Exactly one service in the app's package must handle the messaging action; the test
        // fails if there are none or several.
        assertEquals(1, found.size());
        service = (FirebaseMessagingService) Robolectric.setupService(
                (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name));
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // RemoteMessage takes the sender from the "from" key; the other pairs become data, except
        // keys starting with gcm.notification., which are read as notification fields.
        bundle.putString("from", "sender-1");
        // Values are read in pairs, so keysAndValues needs an even length.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void dataMessageSchedulesTheWorker() {
        // The worker is posted, not run inline, so nothing is logged until the main looper idles.
        service.onMessageReceived(message("level", "3"));
        assertFalse(logged("GSWorker", WORKER_RAN));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("GSWorker", WORKER_RAN));
    }

    @Test
    public void notificationMessageIsLoggedAndSchedulesNothing() {
        // A message with only a notification body logs that body, and no worker runs even after
        // idling.
        service.onMessageReceived(message("gcm.notification.body", "New puzzles"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("GSFirebaseMsgService", "Message Notification Body: New puzzles"));
        assertFalse(logged("GSWorker", WORKER_RAN));
    }

    @Test
    public void newTokenIsLogged() {
        service.onNewToken("token-2");
        assertTrue(logged("GSFirebaseMsgService", "Refreshed token: token-2"));
    }
}
