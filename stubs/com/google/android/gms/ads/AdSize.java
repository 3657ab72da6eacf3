// Stand-in for the Google Mobile Ads SDK (no ad network is reachable here, so no ad loads).
package com.google.android.gms.ads;

public class AdSize {
    // A banner as wide as the screen, its height chosen by the device.
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
