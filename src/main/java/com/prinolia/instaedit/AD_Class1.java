package com.prinolia.instaedit;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;

/**
 * The ads of AD_Class, with the two Facebook banner sizes.
 */
public class AD_Class1 extends AD_Class {

    public interface OnAdsListner extends AD_Class.OnAdsListner {
    }

    public void Fb_Banner_Ads(Activity activity, RelativeLayout container) {
        Fb_Banner(activity, container, "FB_BANNER_ID", AdSize.BANNER_HEIGHT_50);
    }

    public void Fb_Banner_AD_250(Activity activity, RelativeLayout container) {
        Fb_Banner(activity, container, "FB_NATIVE_BANNER_ID", AdSize.RECTANGLE_HEIGHT_250);
    }
}
