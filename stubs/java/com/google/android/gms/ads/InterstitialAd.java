// Stand-in for Google Mobile Ads, which no registry here serves: an ad service that is not
// rebuilt. Every load answers "no fill" through the error callback, on the main thread after the
// call returns, and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(listener);
    }

    public void show() {
    }
}
