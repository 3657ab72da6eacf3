/*
 * Holds app-wide statics that other code reads once their init method has run, the analytics
 * tracker and the activity. It also reads back install data saved in the app's private files.
 */
package com.ixrevik.android.common;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;

public class Utilities {
    public static FirebaseAnalytics appTracker;
    public static Activity appActivity;

    public static void initAppTracker(FirebaseAnalytics tracker) {
        appTracker = tracker;
    }

    public static void initAppActivity(Activity activity) {
        appActivity = activity;
    }

    /**
     * The install referrer that CustomBroadcastReceiver stored, or null when none came.
     */
    public static String getInstallData(Context context) {
        // The whole private file becomes the string, decoded with the default charset; a missing
        // or unreadable file throws an IOException, which yields null.
        try (InputStream input = context.openFileInput("gsInstallData")) {
            return new String(input.readAllBytes());
        } catch (IOException e) {
            return null;
        }
    }
}
