// Stand-in for the Kidoz SDK (no ad network here): it initializes when given a publisher id and a token.
package net.kidoz.sdk;

import android.app.Activity;
import android.text.TextUtils;

public class Kidoz {
    public static void initialize(Activity activity, String publisherId, String securityToken,
            KidozInitializationListener listener) {
        if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(securityToken)) {
            listener.onInitError(new KidozError());
        } else {
            listener.onInitSuccess();
        }
    }
}
