/*
 * Shows a cropped image from the "CropImg" extra and lets the user lay a colour overlay over it
 * with adjustable opacity. onCreate loads the bitmap and sizes the main view from its aspect
 * ratio. The same size, centred, goes to the overlay view. A background scan of the downloaded
 * category folder, run again on each resume, supplies the file overlays. The adapter shows these
 * together with nine built-in drawables. Picks come back through setOverLay, and every fifth pick
 * waits for an interstitial first. The save button renders the container to a file and opens
 * GeneralEditingActivity with its path.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prinolia.instaedit.Adapters.ColorFilterAdepter;
import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.TouchImageView;
import com.facebook.ads.Ad;

import java.io.File;
import java.util.ArrayList;

public class ColorFilterEffect extends AppCompatActivity implements View.OnClickListener, ColorFilterAdepter.setOverLay {
    RecyclerView Recycle;
    TouchImageView overlayImage;
    Bitmap mainBitmap;
    ImageView mainImageView;
    ImageView imgReset;
    ImageView imgButtonImage;
    ImageView seekbarReset;
    LottieAnimationView store;
    RelativeLayout imageContainerLayout;
    RelativeLayout mainBottomMenu;
    LinearLayout more;
    /**
     * Counts overlay picks since the last ad; runs 1 to 5 and is reset to 0 on the fifth.
     */
    int counter = 0;
    SeekBar seekbar;
    TextView txtProgress;
    Bundle extras;
    ColorFilterAdepter colorFilterAdepter;
    /**
     * ColorFilter holds absolute paths of downloaded overlay files and is replaced by each scan.
     * array_image_color holds the built-in drawable ids.
     */
    ArrayList<String> ColorFilter = new ArrayList<>();
    ArrayList<Integer> array_image_color = new ArrayList<>();
    String imagePath;
    RelativeLayout adswait;
    LinearLayout seekBarLayout;
    int statusBarHeight;
    /**
     * Bitmap width and height in pixels; both stay 0 when there are no extras or loading throws.
     */
    int bh, bw, displatHeight, displayWidth;
    /**
     * Shared with overlayImage so the overlay gets the same box as the main image.
     */
    RelativeLayout.LayoutParams params;
    /**
     * ads is created afresh on each fifth pick and stays null until then; ads1 holds the banner.
     */
    AD_Class ads;
    AD_Class ads1;
    RelativeLayout FL_le;
    RelativeLayout addbanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_filter_effect);
        // The nine built-in overlays are passed to the adapter together with the scanned file
        // paths.
        array_image_color.add(R.drawable.color1);
        array_image_color.add(R.drawable.color2);
        array_image_color.add(R.drawable.color3);
        array_image_color.add(R.drawable.color4);
        array_image_color.add(R.drawable.color5);
        array_image_color.add(R.drawable.color6);
        array_image_color.add(R.drawable.color7);
        array_image_color.add(R.drawable.color8);
        array_image_color.add(R.drawable.color9);


        Font.FONT_BALOO.applyAllView(ColorFilterEffect.this, findViewById(android.R.id.content));
        FindControls();

        ads1 = new AD_Class();
        ads1.Fb_Banner_Ads(ColorFilterEffect.this, findViewById(R.id.bannerAd));


        extras = getIntent().getExtras();
        if (extras != null) {
            try {
                imagePath = extras.getString("CropImg");
                Log.d("ImagePath", "path5: " + imagePath);
                // Any exception here is swallowed, leaving mainBitmap null and bw and bh at 0.
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                bw = mainBitmap.getWidth();
                bh = mainBitmap.getHeight();
                setAdapterData();
            } catch (Exception ignored) {

            }
        }


        // Loads the Lottie animation from the "store" JSON asset and caches it under the same key.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(ColorFilterEffect.this, "store"), "store");
        store.playAnimation();


        // Tall case: height more than 20% above width, using integer math. For example, bw=400,
        // bh=1000 gives 400+80=480, and 1000>480. Since 400<425 and 1000<1378, the view becomes
        // 480x1378 and is stretched by FIT_XY.
        if (bh != bw && bh > (bw + bw * 20 / 100)) {

            if (bw < 425 && bh < 1378) {

                mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams((bw + bw * 20 / 100), 1378));

                params = new RelativeLayout.LayoutParams((bw + bw * 20 / 100), 1378);

            } else if (bw < 425 && bh < 1378) {

                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams((bw + bw * 20 / 100), 1378));

                params = new RelativeLayout.LayoutParams((bw + bw * 20 / 100), 1378);
            } else {

                // Other tall images keep their width. A height less than 75 below 1378 snaps to
                // 1378, so 1320 becomes 1378 while 1200 stays. Any height above 1378 also snaps,
                // because the difference is negative: 2000 gives 1378.
                int height = bh;
                if ((1378 - height) < 75) {
                    height = 1378;
                }

                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, height));

                params = new RelativeLayout.LayoutParams(bw, height);
            }


        } else {

            // Wide case: height at most 80% of width. For example, bw=1000, bh=600 gives 600<=800.
            // When bitmap loading failed, 0<=0 also lands here and yields 918x0.
            if (bh <= (bw - bw * 20 / 100)) {

                // Small wide images become 918 wide with height raised by 20%: bw=800, bh=200
                // gives 918x240.
                if (bw < 918 && bh < 275) {
                    mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams((918), bh + bh * 20 / 100));

                    params = new RelativeLayout.LayoutParams((918), bh + bh * 20 / 100);
                } else {


                    mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams((bw), bh));

                    params = new RelativeLayout.LayoutParams((bw), bh);
                }
            } else {

                // Near-square images, within 20% either way and including bw==bh, get a fixed
                // 950x950 box.
                mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams((950), 950));

                params = new RelativeLayout.LayoutParams((950), 950);


            }
        }

        // CENTER_CROP fills the overlay's box without stretching, unlike the FIT_XY used on the
        // main image.
        overlayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mainImageView.setImageBitmap(mainBitmap);


        // Only the shared params get the centring rule; the main view received separate
        // LayoutParams objects without it.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        overlayImage.setLayoutParams(params);


    }

    private void FindControls() {
        adswait = findViewById(R.id.adswait);
        mainImageView = findViewById(R.id.mainImageView);
        Recycle = findViewById(R.id.light_main_rView);
        overlayImage = findViewById(R.id.overlayImage);
        store = findViewById(R.id.store);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        mainBottomMenu = findViewById(R.id.mainBottomMenu);
        more = findViewById(R.id.more);
        seekbar = findViewById(R.id.seekbar);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        seekbarReset = findViewById(R.id.seekbareset);
        txtProgress = findViewById(R.id.txtProgress);
        imgReset = findViewById(R.id.imgReset);
        imgReset.setAdjustViewBounds(true);
        imgReset.setVisibility(View.VISIBLE);
        seekBarLayout = findViewById(R.id.seekBarLayout);

        // Slider range 0 to 255 maps directly to alpha. The start value 127 is shown as a literal
        // "50%", whereas the listener's integer math would show 127*100/255 = 49%.
        seekbar.setMax(255);
        seekbar.setProgress(127);
        txtProgress.setText("" + 50 + "%");
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Alpha is the progress divided by 255 as a float, so 127 gives about 0.498 and
                // 255 gives fully opaque.
                overlayImage.setAlpha(progress / 255F);
                txtProgress.setText("" + (progress * 100) / 255 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        more.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        seekbarReset.setOnClickListener(this);
        imgReset.setOnClickListener(this);


    }


    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {

        // Collects every file in each subfolder of the downloaded category folder, except preview
        // images. Any exception, such as listFiles returning null for a missing folder, ends the
        // scan and keeps the entries added so far. The shown list changes only on the main thread.
        new AsyncTask<Void, Void, Void>() {
            // Filled on the worker thread and read only in onPostExecute, once the background work
            // has finished.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Folder is the download path plus the colour-filter category id, with one
                    // subfolder per downloaded item.
                    String dirPath = MyConst.getSDCardDownloadPath() + MyConst.COLOR_FILTER_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + dirPath);
                    File path = new File(dirPath);
                    File[] folders = path.listFiles();
                    Log.d("Filessss", "Size: " + folders.length);
                    for (File subfolder : folders) {
                        Log.d("Filessss", "subFile: " + subfolder.getAbsolutePath());
                        File subDir = new File(subfolder.getAbsolutePath());
                        File[] files = subDir.listFiles();

                        for (File file : files) {
                            // Preview names are matched exactly, so they are case-sensitive.
                            if (!file.getName().equals("preview.png") && !file.getName().equals("preview.jpg") && !file.getName().equals("preview.jpeg")) {
                                found.add(file.getAbsolutePath());
                                Log.d("Filessss", "final: " + file.getName());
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
                ColorFilter.clear();
                ColorFilter.addAll(found);

                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(ColorFilterEffect.this, RecyclerView.HORIZONTAL, false);
                Recycle.setLayoutManager(gridLayoutManager);
                // Each scan builds a new adapter from the drawables and the refreshed path list.
                colorFilterAdepter = new ColorFilterAdepter(ColorFilterEffect.this, array_image_color, ColorFilter, ColorFilterEffect.this);
                Recycle.setAdapter(colorFilterAdepter);

                // The adapter's static possition is set back to -1 on every rebuild, as the reset
                // dialog also does.
                ColorFilterAdepter.possition=-1;
                colorFilterAdepter.notifyDataSetChanged();
            }
        }.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The slider stays hidden until an overlay is picked again.
        seekBarLayout.setVisibility(View.GONE);

        // Rescans on every resume so the list matches the folder's contents after returning, e.g.
        // from MyStoreActivity. The scan replaces the list when it is done, so nothing is listed twice.
        setAdapterData();
    }

    @Override
    public void onBackPressed() {
        // Home_Screen opens and this activity finishes only when the dialog's reset callback
        // fires.
        MyConst.showGoHomeDialog(ColorFilterEffect.this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(ColorFilterEffect.this, Home_Screen.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgButtonImage:
                // Capturing and saving run off the main thread. Navigation happens in
                // onPostExecute with the saved path under "imagePath" and "ads" set to "yes". This
                // activity is not finished, so Back returns here.
                new AsyncTask<Void, Void, Void>() {
                    String path;
                    Bitmap captured;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {

                        try {
                            captured = MyConst.getBitmapFromView(imageContainerLayout);
                        } catch (Exception ignored) {
                        }

                        path = MyConst.saveToInternalStorage(captured, ColorFilterEffect.this.getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        Intent resultIntent = new Intent(ColorFilterEffect.this, GeneralEditingActivity.class);
                        resultIntent.putExtra("imagePath", path);
                        resultIntent.putExtra("ads", "yes");
                        Log.d("EditorPath", "put: " + path);
                        startActivity(resultIntent);
                    }
                }.execute();

                break;
            case R.id.imgReset:

                // Once confirmed, this restores the loaded bitmap, hides the overlay, sets the
                // slider back to 127, clears the adapter's position and hides the slider. Any
                // exception, such as a null adapter before the first scan ends, is swallowed.
                MyConst.ResetDialog(ColorFilterEffect.this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            MyConst.getBitmapFromPath(imagePath);
                            mainImageView.setImageBitmap(mainBitmap);
                            overlayImage.setVisibility(View.GONE);
                            seekbar.setProgress(127);
                            txtProgress.setText("" + 50 + "%");
                            ColorFilterAdepter.possition = -1;
                            colorFilterAdepter.notifyDataSetChanged();
                            seekBarLayout.setVisibility(View.GONE);

                        } catch (Exception e) {

                        }
                    }
                });


                break;

            case R.id.more:

                // The store opens on this screen's category id; downloads made there are listed on
                // return.
                Intent intent = new Intent(getApplicationContext(), MyStoreActivity.class);
                intent.putExtra("Cat_id", MyConst.COLOR_FILTER_CAT_ID);
                startActivity(intent);

                break;

            case R.id.seekbareset:
                // setProgress calls the listener only when the value changes, which restores alpha
                // to 127/255. The text is then set to the literal 50%.
                seekbar.setProgress(127);
                txtProgress.setText("" + 50 + "%");
                break;
        }

    }

    /**
     * The adapter passes either a drawable id with a null path, or a file path that takes
     * priority. Picks 1 to 4 apply at once. On the fifth, the wait view shows and the overlay is
     * applied only after the AdMob interstitial is dismissed, or after AdMob fails and the
     * Facebook ad is dismissed or fails too.
     */
    @Override
    public void setOverLay(int res, final String overlayPath) {
        counter++;
        if (counter == 5) {
            counter = 0;

            adswait.setVisibility(View.VISIBLE);
            ads = new AD_Class();
            ads.Admob_interstitial(ColorFilterEffect.this, new AD_Class.OnAdsListner() {

                @Override
                public void onAdsLoaded(Ad ad) {

                    // A loaded ad only hides the wait view; the overlay waits for dismissal.
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsDismissed() {

                    adswait.setVisibility(View.GONE);


                    overlayImage.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    if (overlayPath == null) {
                        try {
                            overlayImage.setImageResource(res);

                        } catch (Exception ignored) {

                        }

                    } else {

                        overlayImage.setImageBitmap(MyConst.getImage(ColorFilterEffect.this, overlayPath));
                    }

                    overlayImage.setVisibility(View.VISIBLE);
                    overlayImage.setAlpha(0.5f);
                    seekbar.setProgress(127);
                    txtProgress.setText("" + 50 + "%");
                }

                @Override
                public void onAdsFailedToLoad(int error) {

                    // The Facebook interstitial is the fallback when AdMob fails, through the same
                    // ads object.
                    ads.Fb_Interstitial(ColorFilterEffect.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {

                            adswait.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdsDismissed() {

                            adswait.setVisibility(View.GONE);


                            overlayImage.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.VISIBLE);
                            if (overlayPath == null) {
                                try {
                                    overlayImage.setImageResource(res);

                                } catch (Exception ignored) {

                                }

                            } else {

                                overlayImage.setImageBitmap(MyConst.getImage(ColorFilterEffect.this, overlayPath));
                            }

                            overlayImage.setVisibility(View.VISIBLE);
                            overlayImage.setAlpha(0.5f);
                            seekbar.setProgress(127);
                            txtProgress.setText("" + 50 + "%");
                        }

                        @Override
                        public void onAdsFailedToLoad(int error) {

                            // With both networks failed, the overlay is applied with no ad shown.
                            adswait.setVisibility(View.GONE);


                            overlayImage.setVisibility(View.VISIBLE);
                            seekBarLayout.setVisibility(View.VISIBLE);
                            if (overlayPath == null) {
                                try {
                                    overlayImage.setImageResource(res);

                                } catch (Exception ignored) {

                                }

                            } else {

                                overlayImage.setImageBitmap(MyConst.getImage(ColorFilterEffect.this, overlayPath));
                            }

                            overlayImage.setVisibility(View.VISIBLE);
                            overlayImage.setAlpha(0.5f);
                            seekbar.setProgress(127);
                            txtProgress.setText("" + 50 + "%");
                        }

                        @Override
                        public void onAM_Native_AdsLoaded() {
                        }
                    });
                }

                @Override
                public void onAM_Native_AdsLoaded() {

                }
            });

        } else {
            // Every new overlay starts at half opacity with the slider back at its midpoint.
            overlayImage.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.VISIBLE);
            if (overlayPath == null) {
                try {
                    overlayImage.setImageResource(res);

                } catch (Exception ignored) {

                }

            } else {

                overlayImage.setImageBitmap(MyConst.getImage(ColorFilterEffect.this, overlayPath));
            }

            overlayImage.setVisibility(View.VISIBLE);
            overlayImage.setAlpha(0.5f);
            seekbar.setProgress(127);
            txtProgress.setText("" + 50 + "%");
        }


    }

    @Override
    protected void onDestroy() {
        // Each call has its own try, so a null ads (no fifth pick yet) or another failure does not
        // skip the other call or super.onDestroy.
        try {
            ads1.FbBannerDestory();
        } catch (Exception ignored) {

        }
        try {
            ads.FbBannerDestory();
        } catch (Exception ignored) {

        }

        super.onDestroy();

    }
}
