package com.ixrevik.common;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Calls into the native game, and the preferences that it reads.
 */
public class Common {
    // The preferences file that the game's UserDefault reads.
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static native void OnInAppPurchaseComplete(String productId);

    public static native void OnInAppPurchaseError(String productId);

    public static void saveKeyToPref(String key, boolean value) {
        Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
