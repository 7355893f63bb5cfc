/*
 * Each load method reads its unit id from the "ads_data" preferences through adId, builds the
 * AdMob or Facebook object, starts an asynchronous load and reports back through OnAdsListner.
 * Interstitials show themselves as soon as they load, right after onAdsLoaded, and report
 * onAdsDismissed when closed, so callers chain their next step on dismissal or failure. The fields
 * keep the last object each method created so that the matching destroy method can release it. A
 * destroy method only works after its load method has run on the same instance, since each field
 * stays null until then.
 */
package com.prinolia.instaedit;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads the AdMob and Facebook ads with the unit ids that ADs_IDs stored in "ads_data". Native
 * and banner views go into the container passed in; Facebook banners come in two sizes.
 */
public class AD_Class {

    /**
     * Callbacks shared by every load method; which one fires depends on the ad type and the
     * outcome.
     */
    public interface OnAdsListner {
        /**
         * Gets null from the AdMob interstitial and the Facebook Ad object from the Facebook
         * loads.
         */
        void onAdsLoaded(Ad ad);

        void onAdsDismissed();

        /**
         * Only the AdMob native load calls this, instead of onAdsLoaded; its default body does
         * nothing, so listeners for other ad types need not override it.
         */
        default void onAM_Native_AdsLoaded() {
        }

        /**
         * Carries AdMob's int code or Facebook's AdError code, depending on which SDK failed.
         */
        void onAdsFailedToLoad(int errorCode);
    }

    /**
     * Each field holds only the latest object of its kind; a new load replaces it, and the destroy
     * methods act on what is held here.
     */
    com.facebook.ads.InterstitialAd fbInterstitial;
    NativeAd fbNative;
    com.facebook.ads.AdView fbBanner;
    UnifiedNativeAd admobNative;
    AdView admobBanner;

    /**
     * Returns an empty string when the key was never stored.
     */
    static String adId(Activity activity, String key) {
        return activity.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString(key, "");
    }

    public void Admob_interstitial(Activity activity, final OnAdsListner listner) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adId(activity, "AM_INTERSTITIAL_ID"));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener hears of the load before show is called, so a waiting overlay can
                // be hidden before the ad appears.
                listner.onAdsLoaded(null);
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listner.onAdsFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                listner.onAdsDismissed();
            }
        });
        // loadAd returns at once; every listener callback above arrives later.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void Fb_Interstitial(Activity activity, final OnAdsListner listner) {
        fbInterstitial = new com.facebook.ads.InterstitialAd(activity, adId(activity, "FB_INTERSTITIAL_ID"));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listner.onAdsLoaded(ad);
                fbInterstitial.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listner.onAdsDismissed();
            }
        });
        // Stored in the field first so that the onAdLoaded callback and FbinterstitialDistory can
        // reach the same object.
        fbInterstitial.loadAd();
    }

    public void FbNative(final Activity activity, final RelativeLayout container, final OnAdsListner listner) {
        fbNative = new NativeAd(activity, adId(activity, "FB_NATIVE_ID"));
        fbNative.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listner.onAdsFailedToLoad(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first means a repeated load replaces the previous native view instead
                // of stacking under it.
                container.removeAllViews();
                container.addView(NativeAdView.render(activity, fbNative));
                listner.onAdsLoaded(ad);
            }
        });
        fbNative.loadAd();
    }

    public void Admob_Native(final Activity activity, final RelativeLayout container, final OnAdsListner listner) {
        AdLoader adLoader = new AdLoader.Builder(activity, adId(activity, "ADMOB_NATIVE_ADVANCE"))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Kept only so AdmobNativeDestory can release it later.
                        admobNative = unifiedNativeAd;
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        adView.setNativeAd(unifiedNativeAd);
                        container.removeAllViews();
                        container.addView(adView);
                        // This path reports through onAM_Native_AdsLoaded, never onAdsLoaded.
                        listner.onAM_Native_AdsLoaded();
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        listner.onAdsFailedToLoad(errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void Admob_smart_Banner(Activity activity, RelativeLayout container) {
        admobBanner = new AdView(activity);
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobBanner.setAdUnitId(adId(activity, "AM_BANNER_ID"));
        // The view is added before loading, so it takes its place in the container even while the
        // ad is still loading.
        container.addView(admobBanner);
        admobBanner.loadAd(new AdRequest.Builder().build());
    }

    public void Fb_Banner_Ads(Activity activity, RelativeLayout container) {
        Fb_Banner(activity, container, "FB_BANNER_ID", AdSize.BANNER_HEIGHT_50);
    }

    public void Fb_Banner_AD_250(Activity activity, RelativeLayout container) {
        Fb_Banner(activity, container, "FB_NATIVE_BANNER_ID", AdSize.RECTANGLE_HEIGHT_250);
    }

    /**
     * Shared by both Facebook banner methods; key picks the preference holding the unit id and
     * adSize picks the 50-high banner or the 250-high rectangle.
     */
    void Fb_Banner(Activity activity, RelativeLayout container, String key, AdSize adSize) {
        fbBanner = new com.facebook.ads.AdView(activity, adId(activity, key), adSize);
        container.addView(fbBanner);
        fbBanner.loadAd();
    }

    /**
     * Throws when no Facebook interstitial was created on this instance; the activities calling it
     * catch that exception.
     */
    public void FbinterstitialDistory() {
        fbInterstitial.destroy();
    }

    public void FbNativeDestory() {
        fbNative.destroy();
    }

    public void AdmobNativeDestory() {
        admobNative.destroy();
    }

    public void FbBannerDestory() {
        fbBanner.destroy();
    }
}
