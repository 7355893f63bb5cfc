/*
 * Shows a photo whose file path arrives in the intent and lets the user lay a half-transparent
 * gradient over it, chosen from a horizontal list that joins six bundled drawables with image
 * files found in downloaded packs. onCreate decodes the photo and sizes the photo view and the
 * overlay view to a box derived from the bitmap's width and height. setAdapterData rescans the
 * pack folder on a background task and rebuilds the list; picking an item calls back into
 * setGradientOverLay, which on every fifth pick runs an interstitial chain before applying the
 * overlay. Saving renders the container to a bitmap, stores it, and after another interstitial
 * chain opens the general editor with the stored path.
 */
package com.prinolia.instaedit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prinolia.instaedit.Adapters.GradientAdepter;
import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.TouchImageView;
import com.facebook.ads.Ad;

import java.io.File;
import java.util.ArrayList;

public class GradientEffectActivity extends AppCompatActivity implements View.OnClickListener, GradientAdepter.setGradientOverLay {

    /**
     * Width and height of the decoded photo, read by the sizing logic in onCreate; they stay 0
     * when no extras arrive or decoding throws, and the sizing then runs with those zeros.
     */
    int bw, bh;
    int displatHeight;
    int displayWidth;
    Bundle extras;
    ImageView imgButtonImage, mainImageView;
    RecyclerView light_main_rView;
    LottieAnimationView store;
    /**
     * Holds the banner first, then is replaced by a new instance on each fifth overlay pick; the
     * save flow uses ads1 instead, and onDestroy tears down both.
     */
    AD_Class ads;
    AD_Class ads1;
    /**
     * Absolute paths of overlay files from downloaded packs; the same list object is handed to
     * each new adapter and is cleared and refilled on every scan.
     */
    ArrayList<String> GradientPath = new ArrayList<>();
    GradientAdepter gridAdapter;
    LinearLayout more;

    RelativeLayout imageContainerLayout;
    Bitmap mainBitmap;

    RelativeLayout Adbanner, mainBottomMenu;
    ImageView imgReset;
    TouchImageView overlayImage;

    /**
     * Drawable ids of the six bundled gradients, passed to the adapter together with the
     * downloaded paths.
     */
    ArrayList<Integer> array_image_gred = new ArrayList<>();
    String imagePath;
    /**
     * Layout box shared with the overlay so it covers the same area as the photo; the centring
     * rule is added to it after the size is chosen.
     */
    RelativeLayout.LayoutParams params;
    /**
     * Waiting view shown while an interstitial loads and hidden once it loads, is dismissed or
     * every network has failed.
     */
    RelativeLayout adswait;
    int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_effect);

        // Applies the font to every view under the content root, so it has to follow
        // setContentView.
        Font.FONT_BALOO.applyAllView(GradientEffectActivity.this,findViewById(android.R.id.content));

        // Must run before the sizing below, which writes to mainImageView and overlayImage.
        FindControls();

        ads1 = new AD_Class();

        ads = new AD_Class();
        ads.Admob_smart_Banner(this, findViewById(R.id.bannerAd));

        array_image_gred.add(R.drawable.gradient1);
        array_image_gred.add(R.drawable.gradient2);
        array_image_gred.add(R.drawable.gradient3);
        array_image_gred.add(R.drawable.gradient4);
        array_image_gred.add(R.drawable.gradient5);
        array_image_gred.add(R.drawable.gradient6);


        // The "CropImg" extra carries the file path of the photo. On a normal start onResume runs
        // right after onCreate, so the pack scan runs twice; each run clears GradientPath before
        // refilling it, so entries do not double.
        extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("CropImg");

            Log.d("ImagePath", "path5: " + imagePath);
            try {
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                bw = mainBitmap.getWidth();
                bh = mainBitmap.getHeight();
                setAdapterData();
            } catch (Exception e) {
            }
        }


        // Portrait images noticeably taller than wide
        if (bh != bw && bh > bw + (bw * 20 / 100)) {

            // Narrow, short portrait photos get a box 20% wider than the bitmap and 1378 high,
            // stretched with FIT_XY. Example: 400 by 1000 is portrait because 1000 > 400 + 80, and
            // the box becomes 480 by 1378 (integer division drops fractions).
            if (bw < 425 && bh < 1378) {
                int defWidth = bw + (bw * 20 / 100);
                int defHeight = 1378;

                mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(defWidth,defHeight));

                params = new RelativeLayout.LayoutParams(defWidth,defHeight);

            } else if (bw < 425 && bh < 1378) {
                int defWidth = bw + (bw * 20 / 100);
                int defHeight = 1378;

                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(defWidth,defHeight));
                params = new RelativeLayout.LayoutParams(defWidth,defHeight);

            } else {

                // Larger portrait photos keep their size, except that a height closer than 75 to
                // 1378 is raised to 1378. Because the difference turns negative above 1378, any
                // height from 1304 upward becomes 1378; 800 by 1320 gives 800 by 1378 and 800 by
                // 2000 also gives 800 by 1378.
                int defHeight = bh;
                if (1378 - bh < 75) {
                    defHeight = 1378;
                }
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw,defHeight));
                params = new RelativeLayout.LayoutParams(bw,defHeight);
            }

        } else if (bh <= bw - ((bw * 20) / 100)){

            // Small landscape photos get a box 918 wide with the height raised by 20%; 800 by 250
            // becomes 918 by 300.
            if ((bw < 918 && bh < 275)){


                int defWidth = 918;
                int defHeight = bh + (bh * 20 / 100);

                mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(defWidth,defHeight));
                params = new RelativeLayout.LayoutParams(defWidth,defHeight);

            }else {
                // Larger landscape photos keep the bitmap's own size.
                mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                params = new RelativeLayout.LayoutParams(bw, bh);
            }

        }else {
            // Photos in between, for example 1000 by 900, fall into a fixed 950 by 950 square.
            mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
            params = new RelativeLayout.LayoutParams(950, 950);

        }

        // CENTER_CROP lets the gradient fill the whole box without distortion, whatever the box's
        // shape.
        overlayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainImageView.setImageBitmap(mainBitmap);

        // Only the overlay's params carry the centring rule; the photo view received its own
        // separate LayoutParams of the same size without it.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayImage.setLayoutParams(params);

        // Loads the Lottie animation JSON named "store" from assets for the button that leads to
        // the store.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "store"), "store");
        store.playAnimation();

    }

    /**
     * Binds the views and registers this activity as click handler for the store, save and reset
     * buttons; every other method depends on these fields being set here first.
     */
    private void FindControls() {
        mainImageView = findViewById(R.id.mainImageView);

        light_main_rView = findViewById(R.id.light_main_rView);
        overlayImage = findViewById(R.id.overlayImage);

        store = findViewById(R.id.store);

        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        mainBottomMenu = findViewById(R.id.mainBottomMenu);
        more = findViewById(R.id.more);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        Adbanner = findViewById(R.id.Adbanner);
        imgReset = findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        adswait = findViewById(R.id.adswait);

        imgReset.setAdjustViewBounds(true);

        more.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    /**
     * Scans the pack folder off the main thread and then, on the main thread, swaps the results
     * into GradientPath and installs a fresh adapter; it is called from onCreate after a
     * successful decode and again from every onResume.
     */
    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {

        new AsyncTask<Void, Void, Void>() {
            // Each task gets its own list, written only in doInBackground and read in
            // onPostExecute after it finishes.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    // Each subfolder of the download folder holds one pack. Every file in it
                    // except its preview image becomes an overlay path.
                    String targetPath = MyConst.getSDCardDownloadPath() + MyConst.GRADIENT_ID + "/";

                    Log.d("Filessss", "Path: " + targetPath);
                    File targetDirector = new File(targetPath);
                    // listFiles returns null when the folder does not exist; files.length then
                    // throws, the catch swallows it, found stays empty and the list shows only the
                    // bundled drawables.
                    File[] files = targetDirector.listFiles();
                    Log.d("Filessss", "Size: " + files.length);

                    for (File file : files) {
                        Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                        File packDir = new File(file.getAbsolutePath());
                        // A plain file directly in the download folder makes listFiles return null
                        // here, which ends the whole scan through the catch while keeping the
                        // paths already collected.
                        File[] packFiles = packDir.listFiles();
                        for (File packFile : packFiles) {
                            // Preview images, in png or jpg form, are left out so that only
                            // overlay images reach the list.
                            if (!packFile.getName().equals("preview.png") && !packFile.getName().equals("preview.jpg")) {
                                found.add(packFile.getAbsolutePath());
                                Log.d("Filessss", "final: " + packFile.getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Clearing before adding makes every scan replace the previous results instead of
                // appending to them.
                GradientPath.clear();
                GradientPath.addAll(found);

                LinearLayoutManager layoutManager = new LinearLayoutManager(GradientEffectActivity.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(layoutManager);
                // The activity is passed as the listener too, so a tap on an item reaches
                // setGradientOverLay.
                gridAdapter = new GradientAdepter(GradientEffectActivity.this, array_image_gred, GradientPath, GradientEffectActivity.this);
                light_main_rView.setAdapter(gridAdapter);

                // Sets the adapter's static possition to -1, the same value the reset action
                // stores when it hides the overlay.
                GradientAdepter.possition = -1;
                gridAdapter.notifyDataSetChanged();

            }
        }.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning here picks up packs downloaded in the store screen opened from the "more"
        // button.
        setAdapterData();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: only confirming the dialog opens the home screen,
        // finishes this activity and plays the slide transition.
        MyConst.showGoHomeDialog(GradientEffectActivity.this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(GradientEffectActivity.this, Home_Screen.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.more:
                    // The store opens on the GRADIENT_ID category, the same id that names the
                    // download subfolder setAdapterData scans.
                    Intent i_store = new Intent(getApplicationContext(), MyStoreActivity.class);
                    i_store.putExtra("Cat_id", MyConst.GRADIENT_ID);
                    startActivity(i_store);
                    break;

                case R.id.imgButtonImage:

                    // Save flow: capture and storage run in doInBackground, then onPostExecute
                    // shows an interstitial before opening the editor.
                    new AsyncTask<Void, Void, Void>() {
                        // Carry the captured bitmap and the stored file path from the background
                        // step to onPostExecute.
                        Bitmap captured;
                        String path;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            try {
                                // Renders the container, meaning the photo together with the
                                // overlay, into one bitmap off the main thread. If this throws,
                                // captured stays null and is still passed to saveToInternalStorage.
                                captured = MyConst.getBitmapFromView(imageContainerLayout);
                            } catch (Exception e) {

                            }
                            // The path returned by saveToInternalStorage becomes the "imagePath"
                            // extra for the editor.
                            path = MyConst.saveToInternalStorage(captured,getApplicationContext());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            // Shown before the ad request so the user sees a wait state until one
                            // of the callbacks hides it.
                            adswait.setVisibility(View.VISIBLE);
                            ads1.Fb_Interstitial(GradientEffectActivity.this, new AD_Class.OnAdsListner() {
                                @Override
                                public void onAdsDismissed() {
                                    adswait.setVisibility(View.GONE);
                                    Intent intent = new Intent(GradientEffectActivity.this, GeneralEditingActivity.class);
                                    intent.putExtra("imagePath",path);
                                    // The editor receives "ads" set to "no" because this screen
                                    // already showed an interstitial.
                                    intent.putExtra("ads","no");
                                    Log.d("EditorPath", "put: " + path);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdsLoaded(Ad ad) {
                                    adswait.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdsFailedToLoad(int i) {
                                    // The fallback chain mirrors setGradientOverLay but in the
                                    // opposite network order.
                                    ads1.Admob_interstitial(GradientEffectActivity.this, new AD_Class.OnAdsListner() {
                                        @Override
                                        public void onAdsDismissed() {
                                            adswait.setVisibility(View.GONE);
                                            Intent intent = new Intent(GradientEffectActivity.this, GeneralEditingActivity.class);
                                            intent.putExtra("imagePath",path);
                                            intent.putExtra("ads","no");
                                            Log.d("EditorPath", "put: " + path);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAM_Native_AdsLoaded() {
                                        }

                                        @Override
                                        public void onAdsLoaded(Ad ad) {
                                            adswait.setVisibility(View.GONE);
                                        }

                                        // When both networks fail the editor still opens with the
                                        // saved path, so a double ad failure does not block
                                        // saving.
                                        @Override
                                        public void onAdsFailedToLoad(int i) {
                                            adswait.setVisibility(View.GONE);
                                            Intent intent = new Intent(GradientEffectActivity.this, GeneralEditingActivity.class);
                                            intent.putExtra("imagePath",path);
                                            intent.putExtra("ads","no");
                                            Log.d("EditorPath", "put: " + path);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void onAM_Native_AdsLoaded() {

                                }

                            });
                        }
                    }.execute();

                    break;

                case R.id.imgReset:

                    // Reset only acts after the user confirms in the dialog.
                    MyConst.ResetDialog(GradientEffectActivity.this, new MyConst.OnResetListner() {
                        @Override
                        public void onReset() {
                            try {
                                MyConst.getBitmapFromPath(imagePath);
                                // Puts back the bitmap decoded in onCreate and hides the overlay;
                                // the save flow captures the container view, so after a reset the
                                // saved image no longer includes a gradient.
                                mainImageView.setImageBitmap(mainBitmap);
                                overlayImage.setVisibility(View.GONE);
                                GradientAdepter.possition = -1;
                                gridAdapter.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                        }
                    });

                    break;
            }

        }


    @Override
    public void setGradientOverLay(int res, String path) {
        counter++;
        // Every fifth overlay selection shows an interstitial first
        if (counter == 5) {
            counter = 0;
            adswait.setVisibility(View.VISIBLE);
            // A new instance replaces the one in ads, so onDestroy reaches only the latest
            // interstitial created here.
            ads = new AD_Class();
            ads.Admob_interstitial(GradientEffectActivity.this, new AD_Class.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    overlayImage.setVisibility(View.VISIBLE);
                    if (path == null) {
                        try {
                            overlayImage.setImageResource(res);
                        } catch (Exception e) {
                        }
                    } else {
                        overlayImage.setImageBitmap(MyConst.getImage(GradientEffectActivity.this, path));
                    }
                    overlayImage.setVisibility(View.VISIBLE);
                    // Half opacity lets the photo show through the gradient, and the saved capture
                    // keeps this blend.
                    overlayImage.setAlpha(0.5f);
                }

                @Override
                public void onAM_Native_AdsLoaded() {

                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int i) {
                    // Falls back to the Facebook interstitial; whether it is dismissed or also
                    // fails, the overlay is still applied.
                    ads.Fb_Interstitial(GradientEffectActivity.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            overlayImage.setVisibility(View.VISIBLE);
                            if (path == null) {
                                try {
                                    overlayImage.setImageResource(res);
                                } catch (Exception e) {
                                }
                            } else {
                                overlayImage.setImageBitmap(MyConst.getImage(GradientEffectActivity.this, path));
                            }
                            overlayImage.setVisibility(View.VISIBLE);
                            overlayImage.setAlpha(0.5f);
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int i) {
                            adswait.setVisibility(View.GONE);
                            overlayImage.setVisibility(View.VISIBLE);
                            if (path == null) {
                                try {
                                    overlayImage.setImageResource(res);
                                } catch (Exception e) {
                                }
                            } else {
                                overlayImage.setImageBitmap(MyConst.getImage(GradientEffectActivity.this, path));
                            }
                            overlayImage.setVisibility(View.VISIBLE);
                            overlayImage.setAlpha(0.5f);
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {

                        }

                    });
                }
            });

        } else {
            // Picks that do not trigger an ad apply the overlay straight away, with the same
            // null-path rule and alpha as the ad callbacks.
            overlayImage.setVisibility(View.VISIBLE);
            if (path == null) {
                try {
                    overlayImage.setImageResource(res);
                } catch (Exception e) {
                }
            } else {
                overlayImage.setImageBitmap(MyConst.getImage(GradientEffectActivity.this, path));
            }
            overlayImage.setVisibility(View.VISIBLE);
            overlayImage.setAlpha(0.5f);
        }
    }


    @Override
    protected void onDestroy() {
        // Each teardown is wrapped separately so a failure in the first does not skip the second,
        // and super.onDestroy is always reached.
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {
        }
        try {
            ads.FbinterstitialDistory();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Overlay picks since the last interstitial; it holds values 0 to 4 between calls to
     * setGradientOverLay.
     */
    int counter = 0;

}
