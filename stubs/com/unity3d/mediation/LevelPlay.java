// Stand-in for Unity LevelPlay (no ad network here): it initializes when given an app key.
package com.unity3d.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class LevelPlay {
    private static final String TAG = "LevelPlay";

    public static void setConsent(boolean consent) {
        Log.d(TAG, "Consent " + consent);
    }

    public static void setMetaData(String key, String value) {
        Log.d(TAG, "Meta data " + key + "=" + value);
    }

    /**
     * Answers synchronously on the caller's thread, where LevelPlay's init completes
     * asynchronously.
     */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        if (TextUtils.isEmpty(request.getAppKey())) {
            listener.onInitFailed(new LevelPlayInitError(1, "Missing app key"));
        } else {
            listener.onInitSuccess(new LevelPlayConfiguration());
        }
    }
}
