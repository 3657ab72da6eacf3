// Stand-in for the Play In-App Review API (no store here): the flow completes without a dialog.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
