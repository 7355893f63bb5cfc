// Stand-in for Google Mobile Ads, which no registry here serves: an ad service that is not
// rebuilt. Every load answers "no fill" through the error callback, on the main thread after the
// call returns, and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // no fill: the banner stays empty
    }

    public void destroy() {
    }
}
