// Stand-in for the StartApp ad SDK, which no registry here serves: an ad service that is not
// rebuilt. It shows nothing.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }
}
