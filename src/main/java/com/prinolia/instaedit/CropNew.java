/*
 * The crop is saved before any ad is requested, so resultPath is ready whichever way the ad flow
 * ends. The AdMob interstitial is tried first, a failure falls back to the Facebook one, and a
 * failure of both still returns the result. The wait overlay hides when an ad loads, and the
 * result is returned only once the ad is dismissed.
 */
package com.prinolia.instaedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.CropImageView;
import com.facebook.ads.Ad;
import com.prinolia.instaedit.utilities.MyConst;

/**
 * Crops the picked image at "picturePath"; confirm saves the crop and returns it as "result_path".
 * With "ads" = "yes" the AdMob, then Facebook interstitial comes first.
 */
public class CropNew extends AppCompatActivity {

    CropImageView cropImageView;
    ImageView imgButtonImage;
    RelativeLayout adswait;
    AD_Class ads;
    /**
     * Set by the confirm click and read by returnResult, which may run later from an ad callback.
     */
    String resultPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_new);
        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));

        cropImageView = findViewById(R.id.cropImageView);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        adswait = findViewById(R.id.adswait);
        ads = new AD_Class();

        // The source path comes only from the "picturePath" extra of the starting intent.
        cropImageView.setImageBitmap(MyConst.getBitmapFromPath(getIntent().getStringExtra("picturePath")));

        imgButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultPath = MyConst.saveToInternalStorage(cropImageView.getCroppedImage(), getApplicationContext());
                // Compared as "yes".equals(...) so an absent extra is treated as no ads.
                if ("yes".equals(getIntent().getStringExtra("ads"))) {
                    // Covers the screen until an ad shows or the flow ends.
                    adswait.setVisibility(View.VISIBLE);
                    ads.Admob_interstitial(CropNew.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {
                            // Only the overlay goes here; the result waits for onAdsDismissed.
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsDismissed() {
                            returnResult();
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {
                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {
                            // AdMob failure falls through to Facebook as a second try.
                            ads.Fb_Interstitial(CropNew.this, new AD_Class.OnAdsListner() {
                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsDismissed() {
                                    returnResult();
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {
                                }

                                @Override
                                public void onAdsFailedToLoad(int errorCode) {
                                    // With both networks failed, the saved crop is still returned.
                                    returnResult();
                                }
                            });
                        }
                    });
                } else {
                    returnResult();
                }
            }
        });
    }

    /**
     * Every exit path ends here, so the overlay is always cleared before the activity finishes.
     */
    void returnResult() {
        adswait.setVisibility(View.GONE);
        Intent result = new Intent();
        result.putExtra("result_path", resultPath);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // fbInterstitial is null unless the Facebook fallback ran, so the exception from
        // destroying it is caught and ignored.
        try {
            ads.FbinterstitialDistory();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
