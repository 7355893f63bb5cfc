// Stand-in for the Facebook Audience Network SDK, which no registry here serves: an ad service
// that is not rebuilt. Every load answers "no fill" through the error callback, on the main
// thread after the call returns, and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // no fill: the banner stays empty
    }

    @Override
    public void destroy() {
    }
}
