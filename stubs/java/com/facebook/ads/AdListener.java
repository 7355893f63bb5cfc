// Stand-in for the Facebook Audience Network SDK, which no registry here serves: an ad service
// that is not rebuilt. Every load answers "no fill" through the error callback, on the main
// thread after the call returns, and nothing is shown.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
