// Stand-in for Google Mobile Ads, which no registry here serves: an ad service that is not
// rebuilt. Every load answers "no fill" through the error callback, on the main thread after the
// call returns, and nothing is shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
