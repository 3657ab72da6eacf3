// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): a plain
// Activity that keeps the running instance for the static getContext().
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    // The engine shows or hides the system's navigation buttons; this stand-in has no screen of
    // its own to change.
    public static void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }
}
