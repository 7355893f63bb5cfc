/*
 * Launch screen that stores a generated key, checks storage permissions, fetches ad IDs from a
 * remote endpoint and then reveals the way into the app. The ad-ID POST is sent right away when
 * both permissions are already held, and otherwise from the permission callback. Its handler saves
 * the IDs, starts the StartApp SDK and calls start_activity on success, on a parse failure and on
 * a request failure, so the fade-in always follows. Tapping getstart tries an AdMob interstitial
 * and then a Facebook one, and opens Home_Screen once an ad is dismissed or both fail.
 */
package com.prinolia.instaedit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.PrefrenceClass;
import com.facebook.ads.Ad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.white.progressview.CircleProgressView;

import cz.msebera.android.httpclient.Header;

public class splash_screen extends AppCompatActivity {

    Thread t;
    RelativeLayout load;
    RelativeLayout adswait;
    CircleProgressView avi;
    int c = 1;
    PrefrenceClass objPrefs;
    ImageView getstart;


    /**
     * Kept so that a repeated call_adsid_api cancels any earlier request tied to this activity
     * before sending a new one.
     */
    AsyncHttpClient asyncHttpClient;
    AD_Class ads;
    SharedPreferences sharedPreferences;

    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's storage
     * request.
     */
    public static final int RequestPermissionCode = 7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        objPrefs = new PrefrenceClass(this);
        // A key is generated and stored on every launch.
        objPrefs.setKey(MyConst.generateKey(this));

        Font.FONT_BALOO.applyAllView(splash_screen.this, findViewById(android.R.id.content));

        if (CheckingPermissionIsEnabledOrNot()) {
            // start_activity reads load and avi only after the asynchronous response plus a 3000
            // ms delay, by which time the assignments below have run.
            call_adsid_api();
        } else {
            RequestMultiplePermission();
        }

        ads = new AD_Class();
        getstart = findViewById(R.id.getstart);
        adswait = findViewById(R.id.adswait);
        load = findViewById(R.id.Load);
        avi = findViewById(R.id.avi);

        // The ring fills from 0 to 100 over 3000 ms, the same length as the delay in
        // start_activity.
        avi.setProgressInTime(0, 100, 3000);
        // AdMob interstitial first, Facebook interstitial as fallback, then Home_Screen
        getstart.setOnClickListener(v -> {


            try {
                adswait.setVisibility(View.VISIBLE);
                // A loaded ad only hides the wait overlay; navigation waits for the ad to be
                // dismissed.
                ads.Admob_interstitial(this, new AD_Class.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {
                        adswait.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdsDismissed() {
                        adswait.setVisibility(View.GONE);
                        Intent intent =new Intent(splash_screen.this, Home_Screen.class);

                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAM_Native_AdsLoaded() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {
                        ads.Fb_Interstitial(splash_screen.this, new AD_Class.OnAdsListner() {
                            @Override
                            public void onAdsLoaded(Ad ad) {
                                adswait.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAdsDismissed() {
                                adswait.setVisibility(View.GONE);

                                Intent intent =new Intent(splash_screen.this, Home_Screen.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAM_Native_AdsLoaded() {

                            }

                            // With both interstitials failed, the user goes straight to
                            // Home_Screen and does not stay on the splash.
                            @Override
                            public void onAdsFailedToLoad(int errorCode) {
                                adswait.setVisibility(View.GONE);
                                Intent intent =new Intent(splash_screen.this, Home_Screen.class);
                                startActivity(intent);
                                finish();
                            }
                        });


                    }
                });
            } catch (OutOfMemoryError | Exception ignored) {

            }

        });

    }



    /**
     * Sends the ad-ID POST, and response_adskey handles every outcome.
     */
    public void call_adsid_api() {
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(splash_screen.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("keyid", "YOUR_KEY_ID");
        asyncHttpClient.post("https://www.adkeys.example/api_ad_key_data.php", params, new response_adskey());
    }


    /**
     * Reveals the load container with a fade 3000 ms after being called. It is called once the
     * ad-ID request has answered, whether or not the answer could be used.
     */
    public void start_activity() {
        // The Handler uses the calling thread's Looper, so the run code executes on that thread
        // after 3000 ms.
        Handler handler = new Handler();
        Runnable run = new Runnable() {

            @Override
            public void run() {

                avi.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                load.setAnimation(animation);
                load.setVisibility(View.VISIBLE);

            }
        };
        handler.postDelayed(run, 3000);

    }


    private void RequestMultiplePermission() {
        // The answer arrives in onRequestPermissionsResult under RequestPermissionCode.
        ActivityCompat.requestPermissions(splash_screen.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case RequestPermissionCode:

                // An empty result array means the request was interrupted, and then no ad-ID
                // request is sent.
                if (grantResults.length > 0) {

                    boolean ReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // A grant and a denial both send the ad-ID request, so ads load whatever the
                    // user chose.
                    if (ReadPermission && WritePermission) {
                        call_adsid_api();
                    } else {
                        call_adsid_api();
                    }
                }

                break;
        }
    }

    /**
     * Returns true only when both read and write storage are granted.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);

        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Response handler for the ad-ID POST. Each of its paths ends in start_activity.
     */
    class response_adskey extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The response bytes are decoded with the platform default charset.
            String string_adskey = new String(responseBody);

            try {
                Gson gson = new Gson();
                // Gson fills webservide_adskey from the JSON, and ADs_IDs_set receives the parsed
                // object.
                webservide_adskey webservideAdskey = gson.fromJson(string_adskey, webservide_adskey.class);
                ADs_IDs ads_ids = new ADs_IDs();
                ads_ids.ADs_IDs_set(splash_screen.this, webservideAdskey);
                sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
                // The StartApp ID is read from the "ads_data" preferences and defaults to an empty
                // string when absent.
                StartAppSDK.init(splash_screen.this, sharedPreferences.getString("STARTAPP_ID", ""), false);
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();

                start_activity();


            } catch (Exception ignored) {
                start_activity();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            start_activity();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial; an exception here does not prevent super.onDestroy.
        try {
            ads.FbinterstitialDistory();
        }catch (Exception e)
        {

        }
        super.onDestroy();
    }
}
