// Stand-in for Google Analytics' campaign receiver (the analytics service is not reachable
// here): it logs the install referrer that it gets.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CampaignTracking", "Install referrer " + intent.getStringExtra("referrer"));
    }
}
