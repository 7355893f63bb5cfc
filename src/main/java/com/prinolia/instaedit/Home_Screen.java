/*
 * Runs the app's home screen, which sends the user from a tile tap through a gallery pick and a
 * crop into one of four effect screens. A tile tap stores its choice in COUNTER, checks storage
 * permission, and then opens the picker. onActivityResult turns the picked image into a file path
 * and sends it to CropNew. The crop result comes back to the same handler, and handelcroped uses
 * the still-stored COUNTER to pick the effect screen. Alongside this, the screen runs a timed
 * slider, loads a native ad that replaces the slider, and shows a rating dialog gated by a stored
 * preference.
 */
package com.prinolia.instaedit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.PrefrenceClass;
import com.facebook.ads.Ad;
import com.hsalf.smilerating.SmileRating;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.Timer;
import java.util.TimerTask;

public class Home_Screen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tile containers found in findcontrol; each has this activity as its click listener, so
     * onClick tells them apart by view id.
     */
    LinearLayout lens_flare, gradient, color_filter, ies_lights, my_work, rate_us, privacy_policy, ad, more_ads;
    /**
     * Besides the visible ad box, this holds the loader and the adswait overlay, which stays shown
     * while an interstitial is being requested from the My Work tile.
     */
    RelativeLayout ad_box, NativeAd, NativeAdIN, load,adswait;
    /**
     * Two separate ad helpers: ads serves the native ad on this screen and ads1 serves the My Work
     * interstitial, so onDestroy releases both.
     */
    AD_Class ads1;
    AD_Class ads;
    static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Example+Developer";
    SpringDotsIndicator springDotsIndicator;
    ViewPager viewPager;
    LinearLayout dotsLayout;
    TextView[] dots;
    Slider_adapter_home slider_adapter_home;
    Timer timer;

    /**
     * Request codes are matched in onActivityResult and onRequestPermissionsResult, so each must
     * stay unique within this activity.
     */
    int PICK_IMAGE_REQUEST = 10;
    public static final int RequestPermissionCode = 7;
    int CROP_REQUEST = 11;

    /**
     * Stays -1 until a tile is tapped; 0 to 3 select lens flare, gradient, color filter and
     * lights, and the same value must still be set when the crop result arrives.
     */
    int COUNTER = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_scrren);
        // Applies the font across the inflated content tree, so it has to run after
        // setContentView.
        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));
        findcontrol();
        ad_box = findViewById(R.id.ad_box);
        ads = new AD_Class();
        ads1 = new AD_Class();
        load = findViewById(R.id.Load);
        // Tries the FbNative loader first; only its failure callback starts Admob_Native, so at
        // most one native ad fills the native_ads container.
        ads.FbNative(Home_Screen.this, findViewById(R.id.native_ads), new AD_Class.OnAdsListner() {
            @Override
            public void onAM_Native_AdsLoaded() {

            }

            @Override
            public void onAdsLoaded(Ad ad) {
                Log.e("Load ---> ", "FB");
                // A loaded ad takes the place of the slider and its dots, and the loading
                // placeholder is hidden.
                ad_box.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                dotsLayout.setVisibility(View.GONE);
                load.setVisibility(View.GONE);
            }

            @Override
            public void onAdsFailedToLoad(int error) {
                // Fallback request; its success callback applies the same visibility swap as the
                // first loader.
                ads.Admob_Native(Home_Screen.this, findViewById(R.id.native_ads), new AD_Class.OnAdsListner() {
                    @Override
                    public void onAM_Native_AdsLoaded() {
                        Log.e("Load ---> ", "AM");
                        ad_box.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                        dotsLayout.setVisibility(View.GONE);
                        load.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsFailedToLoad(int error) {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }
                });
            }

            @Override
            public void onAdsDismissed() {

            }
        });


        dotsLayout = findViewById(R.id.dotsLayout1);
        springDotsIndicator = findViewById(R.id.spring_dots_indicator);
        viewPager = findViewById(R.id.viewpager1);
        // Uses the application context so the adapter does not hold on to this activity.
        slider_adapter_home = new Slider_adapter_home(getApplicationContext());

        viewPager.setAdapter(slider_adapter_home);
        springDotsIndicator.setViewPager(viewPager);
        // vListener's callbacks are empty, so the automatic timer below is what moves the pages.
        viewPager.addOnPageChangeListener(vListener);
        PrefrenceClass pc = new PrefrenceClass(Home_Screen.this);
        // The stored flag is cleared right after the service starts, so CopyZipService is started
        // only on the first home launch while the flag is set.
        if (pc.getIsSplashVisible()) {
            Intent intent = new Intent(Home_Screen.this,
                    CopyZipService.class);
            startService(intent);
            pc.setIsSplashVisible(false);
        }
        try
        {
            // Created on the main thread, so posted runnables run on the UI thread where the
            // ViewPager may be changed; the Timer's own thread only posts.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Shows currentPage, then advances it, and wraps at 3: successive ticks show
                    // pages 0, 1, 2, 0, 1, 2, so a fourth page would never be reached.
                    if(currentPage == 3)
                    {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, true);
                }
            };

            timer = new Timer(); // This will create a new Thread
            // The first tick comes after DELAY_MS (500 ms), and later ticks come every PERIOD_MS
            // (3000 ms) until onDestroy cancels the timer.
            timer.schedule(new TimerTask() { // task to be scheduled

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        }
        catch (Exception e)
        {
            Log.e("error-->",e.toString());
        }
    }

    /**
     * Read and advanced only inside the Update runnable on the UI thread.
     */
    int currentPage = 0;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    /**
     * Binds the tiles and the adswait overlay and registers clicks; it runs before the ad
     * callbacks can fire because it is called first in onCreate.
     */
    private void findcontrol() {
        lens_flare = findViewById(R.id.LL_lensFlare);
        gradient = findViewById(R.id.LL_Gradient);
        color_filter = findViewById(R.id.LL_ColorFilter);
        ies_lights = findViewById(R.id.LL_ibs_light);
        my_work = findViewById(R.id.LL_Mywork);
        rate_us = findViewById(R.id.LL_Rateus);
        privacy_policy = findViewById(R.id.LL_privacy);
        ad = findViewById(R.id.LL_Add);
        more_ads = findViewById(R.id.LL_More_aaps);
        adswait = findViewById(R.id.adswait);

        lens_flare.setOnClickListener(this);
        gradient.setOnClickListener(this);
        color_filter.setOnClickListener(this);
        ies_lights.setOnClickListener(this);
        my_work.setOnClickListener(this);
        rate_us.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
        ad.setOnClickListener(this);
        more_ads.setOnClickListener(this);

    }

    /**
     * Asks for read and write storage together under RequestPermissionCode; the answer arrives in
     * onRequestPermissionsResult, not here.
     */
    private void RequestMultiplePermission() {

        ActivityCompat.requestPermissions(Home_Screen.this, new String[]
                {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionName, int[] grantResults) {

        switch (requestCode) {
            case RequestPermissionCode:
                // Both grants are required before the picker opens; if either is denied, nothing
                // happens and the user has to tap a tile again.
                if (grantResults.length > 0) {
                    boolean ReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (ReadPermission && WritePermission) {
                        pickImageFromGallery();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when both storage permissions are already granted, which lets a tile open
     * the picker with no prompt.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED && SecondPermissionResult == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * The result returns to onActivityResult with PICK_IMAGE_REQUEST, where the content URI is
     * resolved to a path.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * The ads extra alternates by tile: COUNTER 0 and 2 send yes, and 1 and 3 send no. For
     * example, a color filter tap (2) sends the path with yes. With COUNTER still -1, no extras
     * are added at all.
     */
    private void startCropActivity(String picturePath) {

        Intent intent = new Intent(Home_Screen.this, CropNew.class);

        if (COUNTER == 0) {
            intent.putExtra("picturePath", picturePath); //orig file path which I get from Gallery
            intent.putExtra("ads", "yes");
        }
        if (COUNTER == 1) {
            intent.putExtra("picturePath", picturePath); //orig file path which I get from Gallery
            intent.putExtra("ads", "no");
        }
        if (COUNTER == 2) {
            intent.putExtra("picturePath", picturePath); //orig file path which I get from Gallery
            intent.putExtra("ads", "yes");
        }
        if (COUNTER == 3) {
            intent.putExtra("picturePath", picturePath); //orig file path which I get from Gallery
            intent.putExtra("ads", "no");
        }

        Log.d("ImagePath", "path2: "
                + picturePath);
        // CropNew's answer comes back under CROP_REQUEST, and its result_path extra is read in
        // onActivityResult.
        startActivityForResult(intent, CROP_REQUEST);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.LL_lensFlare:

                // Lens flare is the only tile gated on the stored rating status: a missing or 0
                // value goes straight to the permission check, and any other value routes through
                // compalsory_rating.
                COUNTER = 0;
                SharedPreferences sharedPreferences_ads = getSharedPreferences("ads_data", MODE_PRIVATE);
                if (sharedPreferences_ads.getString("rating_status", "0").equals("0")) {
                    if (CheckingPermissionIsEnabledOrNot()) {
                        pickImageFromGallery();
                    } else {
                        RequestMultiplePermission();
                    }

                } else {
                    compalsory_rating();
                }

                break;


            case R.id.LL_Gradient:

                // The gradient, color filter and lights tiles share the same
                // permission-then-picker path and differ only in the COUNTER value they leave for
                // the crop step.
                COUNTER = 1;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;


            case R.id.LL_ColorFilter:

                COUNTER = 2;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;


            case R.id.LL_ibs_light:

                COUNTER = 3;
                if (CheckingPermissionIsEnabledOrNot()) {
                    pickImageFromGallery();
                } else {
                    RequestMultiplePermission();
                }

                break;


            case R.id.LL_Mywork:
                // The dialog is not cancelable, so the cont button is the only way out of it, and
                // that button always moves on to the interstitial flow.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.comman_dialog);
                dialog.setCancelable(false);
                final TextView dailog_title = dialog.findViewById(R.id.dailog_title);
                final TextView line1 = dialog.findViewById(R.id.line1);
                final TextView line3 = dialog.findViewById(R.id.line3);
                final TextView last_desc = dialog.findViewById(R.id.last_desc);
                final RelativeLayout cont = dialog.findViewById(R.id.cont);
                dialog.show();
                dailog_title.setText("My Work");
                line1.setText("1) Share Photo");
                line3.setText("2) Delete Photo");
                last_desc.setText(" 'My work' consist all photo's that made by you.");
                dialog.show();

                cont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The overlay covers the screen while the interstitial is requested. Every
                        // load, failure or dismiss callback below hides it, except the first
                        // loader's failure, which hands over to the fallback request.
                        adswait.setVisibility(View.VISIBLE);
                        // MyWork opens when a shown interstitial is dismissed, or when both the
                        // Fb_Interstitial and Admob_interstitial requests fail. A successful load
                        // only hides the overlay and waits for the dismiss.
                        ads1.Fb_Interstitial(Home_Screen.this, new AD_Class.OnAdsListner() {
                            @Override
                            public void onAM_Native_AdsLoaded() {

                            }

                            @Override
                            public void onAdsLoaded(Ad ad) {
                                adswait.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdsFailedToLoad(int error) {
                                // Fallback interstitial; its failure opens MyWork directly so the
                                // user is not left on the home screen.
                                ads1.Admob_interstitial(Home_Screen.this, new AD_Class.OnAdsListner() {
                                    @Override
                                    public void onAM_Native_AdsLoaded() {

                                    }

                                    @Override
                                    public void onAdsLoaded(Ad ad) {
                                        adswait.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int error) {

                                        adswait.setVisibility(View.GONE);
                                        Intent intent = new Intent(getApplicationContext(), MyWork.class);
                                        overridePendingTransition(R.anim.left_out, R.anim.right_in);
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onAdsDismissed() {
                                        adswait.setVisibility(View.GONE);
                                        Intent intent = new Intent(getApplicationContext(), MyWork.class);
                                        overridePendingTransition(R.anim.left_out, R.anim.right_in);
                                        startActivity(intent);
                                    }
                                });


                            }

                            @Override
                            public void onAdsDismissed() {
                                adswait.setVisibility(View.GONE);
                                Intent intent = new Intent(getApplicationContext(), MyWork.class);
                                overridePendingTransition(R.anim.left_out, R.anim.right_in);
                                startActivity(intent);

                            }
                        });


                    }
                });

                break;


            case R.id.LL_Rateus:

                Intent ratus = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.prinolia.instaedit"));
                // Request code 153 matches no branch in onActivityResult, so any result from the
                // store page is ignored.
                startActivityForResult(ratus, 153);
                break;


            case R.id.LL_privacy:
                Intent intent = new Intent(getApplicationContext(), Privacy_policy.class);
                startActivity(intent);
                // Finishing removes the home screen from the back stack, so leaving Privacy_policy
                // does not return here unless that screen starts it again.
                finish();

                break;


            // This tile and the More apps tile open the same developer page through MORE_APPS.
            case R.id.LL_Add:
                Intent moreapps = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS));
                startActivity(moreapps);
                break;


            case R.id.LL_More_aaps:

                Intent moreapps1 = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS));
                startActivity(moreapps1);

                break;
        }
    }

    /**
     * Does not call super, so back never closes this screen directly. It shows the rating dialog,
     * or opens MyStoreActivity once the app is recorded as rated.
     */
    @Override
    public void onBackPressed() {
        showRatingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The pick branch runs the content URI through a MediaStore DATA projection to get a
            // file path, because CropNew receives a path rather than a URI.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && null != data) {
                Uri uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA}; //Path of image is in table MediaStore.Images.Media
                // A null cursor, an empty cursor or a missing column throws here. The empty catch
                // below then drops the pick with no message, so the crop screen does not open.
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                String picturePath = cursor.getString(cursor.getColumnIndex(projection[0])); //path of image file
                cursor.close();
                Log.d("ImagePath", "path: " + picturePath);
                startCropActivity(picturePath);

            } else if (requestCode == CROP_REQUEST && resultCode == Activity.RESULT_OK && null != data) {

                // Crop results pass through only when CropNew returned RESULT_OK with data; a
                // cancelled crop leaves the user on the home screen.
                handelcroped(data.getStringExtra("result_path"));
            }
        } catch (Exception e) {

        }
    }

    private void handelcroped(String path) {
        // Routes on the COUNTER left by the tile tap; -1 or any value outside 0 to 3 matches no
        // case and starts nothing.
        switch (COUNTER) {
            case 0:
                // Every effect screen receives the cropped path under the same CropImg key.
                Intent intent = new Intent(getApplicationContext(), LensFlareEffect.class);
                intent.putExtra("CropImg", path);
                startActivity(intent);
                break;

            case 1:
                Intent intent1 = new Intent(getApplicationContext(), GradientEffectActivity.class);
                intent1.putExtra("CropImg", path);
                startActivity(intent1);
                break;

            case 2:
                Intent intent2 = new Intent(getApplicationContext(), ColorFilterEffect.class);
                intent2.putExtra("CropImg", path);
                startActivity(intent2);
                break;

            case 3:
                Intent intent3 = new Intent(getApplicationContext(), IesLightsEffect.class);
                intent3.putExtra("CropImg", path);
                startActivity(intent3);

                break;
        }
    }

    ViewPager.OnPageChangeListener vListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
        }
    };


    /**
     * Shows the rating dialog until the app is marked as rated; after that, opens MyStoreActivity
     * directly.
     */
    public void showRatingDialog() {
        final PrefrenceClass objPref = new PrefrenceClass(this);

        if (objPref.getAlreadyRateApp() == false) {

            final Dialog alertDialogBuilder = new Dialog(this);

            // Same dialog layout and button wiring as compalsory_rating, except that cancel here
            // goes on to MyStoreActivity.
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.dialog_ratting);
            TextView btn_feedback = alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView btnsubmit = alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView btncancel = alertDialogBuilder.findViewById(R.id.btncancel);

            final SmileRating ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);

            btn_feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    MyConst.sendFeedback(Home_Screen.this);
                }
            });

            btnsubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A submit with a rating records the app as rated, so the next back press
                    // opens MyStoreActivity without the dialog.
                    objPref.setAlreadyRateApp(ratingbar.getRating() > 0);

                    // A rating above 3 starts a new Home_Screen on top of this one, dismisses the
                    // dialog, and then opens the store rating through MyConst.rateApp. A rating of
                    // 0 keeps the dialog open with a prompt, and 1 to 3 just closes it.
                    if (ratingbar.getRating() > 3) {
                        Intent intent = new Intent(getApplicationContext(), Home_Screen.class);
                        startActivity(intent);
                        alertDialogBuilder.dismiss();

                        MyConst.rateApp(Home_Screen.this);
                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(Home_Screen.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialogBuilder.dismiss();
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    Intent intent = new Intent(Home_Screen.this, MyStoreActivity.class);
                    startActivity(intent);
                }
            });

            // Not cancelable, so back or an outside tap cannot close it; only the feedback, submit
            // or cancel buttons do.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();

        } else {
            startActivity(new Intent(Home_Screen.this, MyStoreActivity.class));
        }
    }


    /**
     * Rating gate for the lens flare tile. Once the app is recorded as rated, it opens the picker
     * straight away, skipping the permission check that the other tile paths make.
     */
    public void compalsory_rating() {
        final PrefrenceClass objPref = new PrefrenceClass(this);

        if (objPref.getAlreadyRateApp() == false) {

            final Dialog alertDialogBuilder = new Dialog(this);

            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.dialog_ratting);
            TextView btn_feedback = alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView btnsubmit = alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView btncancel = alertDialogBuilder.findViewById(R.id.btncancel);

            final SmileRating ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);

            btn_feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialogBuilder.dismiss();
                    MyConst.sendFeedback(Home_Screen.this);
                }
            });

            btnsubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A submit with a rating marks the app as rated, so later taps on the lens
                    // flare tile skip this dialog and open the picker.
                    objPref.setAlreadyRateApp(ratingbar.getRating() > 0);

                    // For example, a rating of 5 marks the app as rated, starts a new Home_Screen,
                    // and then calls rateApp; a rating of 2 marks it as rated and only closes the
                    // dialog.
                    if (ratingbar.getRating() > 3) {
                        Intent intent = new Intent(getApplicationContext(), Home_Screen.class);
                        startActivity(intent);
                        alertDialogBuilder.dismiss();

                        MyConst.rateApp(Home_Screen.this);
                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(Home_Screen.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialogBuilder.dismiss();
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog, so the tap that led here does not reach the
                    // picker and the stored rating is left as it was.
                    alertDialogBuilder.dismiss();

                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();

        } else {
            pickImageFromGallery();
        }
    }

    @Override
    protected void onDestroy() {
        // Each release sits in its own try block, so an exception from one ad helper does not stop
        // the rest from being released.
        try {
            ads.AdmobNativeDestory();
        } catch (Exception e) {
        }
        try {
            ads.FbNativeDestory();
        } catch (Exception e) {
        }
        try {
            ads.FbinterstitialDistory();
        } catch (Exception e) {
        }

        try {ads1.FbinterstitialDistory();} catch (Exception e) {}
        // Stops the slider ticks so that no further Update runnables are posted to a destroyed
        // screen.
        try {timer.cancel();} catch (Exception e) {}

        super.onDestroy();
    }

}
