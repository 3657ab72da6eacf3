package com.ixrevik.android.common;

import android.app.Activity;

/**
 * Keeps the activity for the game's device queries. As in AudioRecordingManager, the state is
 * static.
 */
public class DeviceInfo {
    public static Activity mActivity;

    public static void DeviceInfoInit(Activity activity) {
        mActivity = activity;
    }
}
