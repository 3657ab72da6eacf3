/*
 * Handles an install-referrer broadcast in two steps. It first saves the referrer, with the
 * device's Android ID appended, into an app-private file, then passes the same intent to the
 * Google Analytics campaign receiver. The file is written before the intent is forwarded, so an
 * error in the forwarded receiver cannot stop the referrer from being saved. Errors from either
 * step are logged, not thrown.
 */
package com.ixrevik.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.IOException;
import java.io.OutputStream;

public class CustomBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "TrackingReceiver:";
	@Override
	public void onReceive(Context context, Intent intent) {
		tagger(context, intent);

		// A new CampaignTrackingReceiver is made for each broadcast, and any exception it throws
		// is caught here, so onReceive always returns normally.
		try {
			new CampaignTrackingReceiver().onReceive(context, intent);
		} catch (IllegalStateException e) {
			Log.e(TAG, "IllegalStateException : " + e.toString());
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e.toString());
		}

	}

	// Appends the device id to the install referrer and stores it in a private file
	private void tagger(Context context, Intent intent){
		Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrer = extras.getString("referrer");
            String androidId = Settings.Secure.getString( context.getContentResolver(),Settings.Secure.ANDROID_ID );
            // For example, referrer "utm_source=x" and ID "abc" become
            // "utm_source=x&utm_device=abc".
            referrer = referrer +"&utm_device="+androidId;
            Log.d(TAG, "CustomBroadcastReceiverLog referrer params are  "+referrer);
            try {
                // Only this app can read the file, and each new referrer overwrites the previous
                // content.
                OutputStream output = context.openFileOutput("gsInstallData", Context.MODE_PRIVATE);
                output.write(referrer.getBytes());
                output.close();
            } catch(IOException ioException) {
                Log.e(TAG, "CustomReceiverLog File write failed: " + ioException.toString());
            }
        }
	}
}
