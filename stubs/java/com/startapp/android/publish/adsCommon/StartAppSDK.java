// Stand-in for the StartApp ad SDK, which no registry here serves: an ad service that is not
// rebuilt. It shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
