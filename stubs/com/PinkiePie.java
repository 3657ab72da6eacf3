// Stand-in for the call that stands where an ad request is sent. There is no ad network here, so
// it sends nothing and only logs that it was reached.
package com;

import android.util.Log;

public class PinkiePie {
    public static void DianePie() {
        Log.d("PinkiePie", "DianePie: no ad network here, no request sent");
    }
}
