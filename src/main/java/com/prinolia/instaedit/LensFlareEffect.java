/*
 * Shows an editing screen that lays lens-flare or gradient overlays over an image loaded from the
 * "CropImg" extra. One horizontal list serves two tabs. Each tab shows bundled drawables plus
 * files that a background task finds in a download folder. A picked lens is screen-blended onto
 * the GPU image view and copied into a plain preview, while a picked gradient is drawn on top at
 * half opacity. Picks from both tabs share one counter, and every fifth pick goes through an
 * interstitial chain before its overlay is applied. Saving hands a captured copy of the image
 * container to the general editor, reset clears all overlays, and "more" opens the store for the
 * active tab's category.
 */
package com.prinolia.instaedit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prinolia.instaedit.Adapters.GradientAdepter;
import com.prinolia.instaedit.Adapters.LensFlareEffectAdepter;
import com.prinolia.instaedit.utilities.MyConst;
import com.facebook.ads.Ad;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

/**
 * Acts as its own click listener and as the pick callback for both adapters, which report picks
 * through setOverLay and setGradientOverLay.
 */
public class LensFlareEffect extends AppCompatActivity implements View.OnClickListener,
        LensFlareEffectAdepter.setOverLay, GradientAdepter.setGradientOverLay {

    TextView txt_lens;

    /**
     * imageContainerLayout is the view captured when saving.
     */
    RelativeLayout imageContainerLayout;

    RecyclerView light_main_rView;
    String imagePath;
    Bundle extras;
    /**
     * Counts overlay picks across both tabs; each callback increments it and sets it back to 0 on
     * reaching 5.
     */
    int counter = 0;

    GradientAdepter gridAdapter1;
    LottieAnimationView store;

    Bitmap mainBitmap;
    TextView txt_greadient;
    ImageView imgButtonImage, img_gredient, thirdimage, img_lens, imgReset;
    LinearLayout FL_Gradient, more;

    RelativeLayout mainBottomMenu;
    ImageView overlayImage, gradientimg;
    LinearLayout FL_lences;
    RelativeLayout FL_le;

    GPUImageView mainImageView;
    /**
     * Absolute paths of downloaded lens files, refilled by each lens scan; this same list object
     * is handed to every lens adapter along with array_image.
     */
    ArrayList<String> lightLeakPath = new ArrayList<>();
    /**
     * Absolute paths of downloaded gradient files, refilled by each gradient scan and handed to
     * every gradient adapter.
     */
    ArrayList<String> gradientpath = new ArrayList<>();

    /**
     * Bundled lens drawable ids, filled once in onCreate; they are always passed to the lens
     * adapter, whether or not any downloads exist.
     */
    ArrayList<Integer> array_image = new ArrayList<>();
    ArrayList<Integer> array_image_gred = new ArrayList<>();
    LensFlareEffectAdepter gridAdapter;

    /**
     * Bitmap of the most recent lens pick, taken from either a bundled drawable or a downloaded
     * file.
     */
    Bitmap overlayBitmap;
    int statusBarHeight;
    int displatHeight;
    int displayWidth;
    int click = 1;
    /**
     * True while the lens tab is showing. onResume uses it to pick which folder to rescan, reset
     * uses it to pick which adapter to refresh, and "more" uses it to pick the store category.
     */
    boolean lensTabActive = true;
    /**
     * Pixel size of the loaded bitmap. Both stay 0 when there are no extras or loading throws, and
     * the sizing in onCreate then runs with those zeros.
     */
    int bw, bh;
    /**
     * Layout shared by the overlay, gradient and preview views, built in onCreate from the
     * bitmap's proportions.
     */
    RelativeLayout.LayoutParams params;
    /**
     * Created only when an interstitial is due, so it stays null until the fifth pick; onDestroy
     * has to allow for that.
     */
    AD_Class ads;

    RelativeLayout adswait,ADDbanner;
    /**
     * Holds the banner ad made in onCreate, kept so onDestroy can tear it down.
     */
    AD_Class ads1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lensflareeffect);

        array_image.add(R.drawable.lenss1);
        array_image.add(R.drawable.lenss2);
        array_image.add(R.drawable.lenss3);
        array_image.add(R.drawable.lenss4);
        array_image.add(R.drawable.lenss5);
        array_image.add(R.drawable.lenss6);

        array_image_gred.add(R.drawable.gradient1);
        array_image_gred.add(R.drawable.gradient2);
        array_image_gred.add(R.drawable.gradient3);
        array_image_gred.add(R.drawable.gradient4);
        array_image_gred.add(R.drawable.gradient5);
        array_image_gred.add(R.drawable.gradient6);

        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));
        FindControls();

        // If loading throws, the exception is swallowed: mainBitmap may stay null and bw/bh stay
        // 0. The lens scan starts only when extras exist.
        extras = getIntent().getExtras();
        if (extras != null) {
            try {
                imagePath = extras.getString("CropImg");
                Log.d("ImagePath", "path5: " + imagePath);
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                thirdimage.setImageBitmap(mainBitmap);
                bw = mainBitmap.getWidth();
                bh = mainBitmap.getHeight();
            } catch (Exception e) {
            }
            setAdapterData();
        }

        // Size the image views to the bitmap's aspect ratio
        int newSize;
        // Tall case: the height is more than 20 percent greater than the width, using integer
        // division. For example, bw=400 gives 400+80=480, so any bh above 480 lands here.
        if (bh != bw && bh > (bw + 20 * bw / 100))
        {
            // Narrow, short portrait images are widened by 20 percent and given a fixed 1378
            // height. For example, 400x1000 becomes a 480x1378 box.
            if (bw < 425 && bh < 1378) {
                newSize = bw + (bw * 20 / 100);

                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(newSize, 1378));
                params = new RelativeLayout.LayoutParams(newSize, 1378);
            } else if (bw < 425 && bh < 1378) {
                newSize = bw + (bw * 20 / 100);

                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(newSize, 1378));
                params = new RelativeLayout.LayoutParams(newSize, 1378);
            } else {
                // Here the width is kept and the height snaps to 1378 when bh is within 75 of it
                // or above it, since a negative gap is also under 75. For example, 1080x1350 (gap
                // 28) and 1080x1920 (gap -542) both become 1080x1378, while 600x1000 (gap 378)
                // stays 600x1000.
                int gap = 1378 - bh;
                if (gap < 75) {
                    newSize = 1378;
                } else {
                    newSize = bh;
                }

                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, newSize));
                params = new RelativeLayout.LayoutParams(bw, newSize);
            }



        } else {

            // Wide case: the height is at most 80 percent of the width. For example, 800x200
            // passes, since 200 <= 640, and its small size gives 918 by 200+40=240. With bw and bh
            // both 0, the test is 0 <= 0 and this branch gives 918 by 0.
            if (bh <= (bw - 20 * bw / 100)) {
                if (bw < 918 && bh < 275) {
                    newSize = bh + (bh * 20 / 100);
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(918, newSize));
                    params = new RelativeLayout.LayoutParams(918, newSize);

                } else {
                    // Large wide images keep their own size; for example, 1200x800 stays 1200x800.
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);
                }

            } else {
                // Images within the 20 percent margins either way, such as 1000x1000, get a fixed
                // 950x950 box.
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
                params = new RelativeLayout.LayoutParams(950, 950);
            }
        }

        // mainImageView keeps this original bitmap for the life of the screen. Lens picks replace
        // only its filter, which is why reset can work by installing an identity filter.
        mainImageView.setImage(mainBitmap);
        // The same centered params object is set on all three views, so they cover one identical
        // box.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayImage.setLayoutParams(params);
        gradientimg.setLayoutParams(params);
        thirdimage.setLayoutParams(params);

        // Puts a banner ad into the bannerAd view.
        ads1=new AD_Class();
        ads1.Fb_Banner_Ads(this,findViewById(R.id.bannerAd));

        // Reads the "store" animation JSON from assets and plays it on the store view; "store" is
        // also the cache key passed to the animation view.
        String myJSON = MyConst.readJSONFromAsset(this, "store");
        store.setAnimationFromJson(myJSON, "store");
        store.playAnimation();

        // Sets each adapter's static possition to -1, the value that every reset path in this
        // class uses. Being static, it is shared by every adapter instance.
        LensFlareEffectAdepter.possition = -1;
        GradientAdepter.possition = -1;

    }

    /**
     * Binds every view field and registers this activity for the five controls handled in onClick.
     * It has to run before any field is used, so onCreate calls it right after setContentView.
     */
    private void FindControls() {
        adswait = findViewById(R.id.adswait);
        mainImageView = findViewById(R.id.mainImageView);
        light_main_rView = findViewById(R.id.light_main_rView);
        overlayImage = findViewById(R.id.overlayImage);
        store = findViewById(R.id.store);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        mainBottomMenu = findViewById(R.id.mainBottomMenu);
        FL_le = findViewById(R.id.FL_le);
        FL_lences = findViewById(R.id.FL_lences);
        FL_Gradient = findViewById(R.id.FL_Gradient);
        img_lens = findViewById(R.id.img_lens);
        img_gredient = findViewById(R.id.img_gredient);
        txt_lens = findViewById(R.id.txt_lens);
        txt_greadient = findViewById(R.id.txt_gredient);
        more = findViewById(R.id.more);
        gradientimg = findViewById(R.id.gradientimg);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        imgReset = findViewById(R.id.imgReset);
        thirdimage = findViewById(R.id.thirdimage);

        imgReset.setVisibility(View.VISIBLE);
        more.setOnClickListener(this);
        FL_lences.setOnClickListener(this);
        FL_Gradient.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

    }

    /**
     * Scans downloaded lens packs off the main thread, then installs a fresh lens adapter and
     * marks the lens tab as active. The found list belongs to this task instance, so overlapping
     * scans do not mix results.
     */
    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File[] categoryList;
                    // Each child of this folder is treated as a pack directory whose files are the
                    // selectable overlays.
                    String SDCardRoot = MyConst.getSDCardDownloadPath() + MyConst.LENS_CAT_ID + "/";

                    Log.d("Filessss", "Path: " + SDCardRoot);

                    File filesSave = new File(SDCardRoot);
                    // If the folder is missing, listFiles returns null and .length throws. The
                    // catch then leaves found empty, so only bundled items show. A null listing in
                    // one pack stops the scan there but keeps what was found before it.
                    categoryList = filesSave.listFiles();
                    Log.d("Filessss", "Size: " + categoryList.length);

                    for (File subFile : categoryList) {
                        Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());
                        File[] files = new File(subFile.getAbsolutePath()).listFiles();

                        for (File f : files) {
                            // Pack preview images are skipped, so only the overlay files
                            // themselves become items.
                            if (!f.getName().equals("preview.png") && !f.getName().equals("preview.jpg")) {
                                found.add(f.getAbsolutePath());
                                Log.d("Filessss", "final: " + f.getName());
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
                lightLeakPath.clear();
                lightLeakPath.addAll(found);

                img_lens.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                img_gredient.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.full_black));
                txt_lens.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                txt_greadient.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.full_black));

                LinearLayoutManager layoutManager = new LinearLayoutManager(LensFlareEffect.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(layoutManager);
                gridAdapter = new LensFlareEffectAdepter(LensFlareEffect.this, array_image, lightLeakPath, LensFlareEffect.this);
                light_main_rView.setAdapter(gridAdapter);
                gridAdapter.possition = LensFlareEffectAdepter.possition;
                gridAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Does the same scan as setAdapterData over the GRADIENT_ID folder. It refills gradientpath,
     * marks the gradient tab as active and installs a fresh GradientAdepter.
     */
    @SuppressLint("StaticFieldLeak")
    private void setAdapterData2() {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File[] categoryList;
                    String SDCardRoot = MyConst.getSDCardDownloadPath() + MyConst.GRADIENT_ID + "/";

                    Log.d("Filessss", "Path: " + SDCardRoot);
                    File filesSave = new File(SDCardRoot);
                    categoryList = filesSave.listFiles();
                    Log.d("Filessss", "Size: " + categoryList.length);

                    for (File subFile : categoryList) {
                        Log.d("Filessss", "subFile: " + subFile.getAbsolutePath());
                        File[] files = new File(subFile.getAbsolutePath()).listFiles();

                        for (File f : files) {
                            if (!f.getName().equals("preview.png") && !f.getName().equals("preview.jpg")) {
                                found.add(f.getAbsolutePath());
                                Log.d("Filessss", "final: " + f.getName());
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
                gradientpath.clear();
                gradientpath.addAll(found);

                img_gredient.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                img_lens.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.full_black));
                txt_greadient.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                txt_lens.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.full_black));
                Log.e("Gradient_Path-->", String.valueOf(gradientpath.size()));

                LinearLayoutManager layoutManager = new LinearLayoutManager(LensFlareEffect.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(layoutManager);
                gridAdapter1 = new GradientAdepter(LensFlareEffect.this, array_image_gred, gradientpath, LensFlareEffect.this);
                light_main_rView.setAdapter(gridAdapter1);
                gridAdapter1.possition = GradientAdepter.possition;
                gridAdapter1.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Rescans whichever tab is active, so packs downloaded in the store screen opened by "more"
     * appear on return. It clears that tab's possition first.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (lensTabActive) {
            LensFlareEffectAdepter.possition = -1;
            setAdapterData();
        } else if (!lensTabActive) {
            GradientAdepter.possition = -1;
            setAdapterData2();
        }
    }

    /**
     * Does not call super, so the back key alone never closes the screen. Only confirming the
     * dialog starts Home_Screen and finishes this activity. Both possition values are cleared as
     * soon as the dialog is shown, whatever the user chooses.
     */
    @Override
    public void onBackPressed() {
        MyConst.showGoHomeDialog(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(LensFlareEffect.this, Home_Screen.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        LensFlareEffectAdepter.possition = -1;
        GradientAdepter.possition = -1;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Shows the lens tab from the last scan's lightLeakPath without rescanning, and keeps
            // no saved scroll state because a new layout manager is set.
            case R.id.FL_lences:
                lensTabActive = true;
                img_lens.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                img_gredient.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.full_black));
                txt_lens.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                txt_greadient.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.full_black));

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(LensFlareEffect.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(layoutManager1);
                gridAdapter = new LensFlareEffectAdepter(LensFlareEffect.this, array_image, lightLeakPath, LensFlareEffect.this);
                light_main_rView.setAdapter(gridAdapter);
                break;

            // setAdapterData2 runs in the background. The adapter built below shows the last scan's
            // gradientpath, and it is replaced when the scan's onPostExecute builds its own
            // adapter. The size logged here can precede the scan.
            case R.id.FL_Gradient:
                lensTabActive = false;
                setAdapterData2();
                img_gredient.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                img_lens.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.full_black));
                txt_greadient.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                txt_lens.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.full_black));
                Log.e("Gradient_Path-->", String.valueOf(gradientpath.size()));

                LinearLayoutManager layoutManager = new LinearLayoutManager(LensFlareEffect.this, LinearLayoutManager.HORIZONTAL, false);
                light_main_rView.setLayoutManager(layoutManager);
                gridAdapter1 = new GradientAdepter(LensFlareEffect.this, array_image_gred, gradientpath, LensFlareEffect.this);
                light_main_rView.setAdapter(gridAdapter1);
                break;

            // Saves the composed image: the container is captured and written off the main thread,
            // then its path is opened in the general editor.
            case R.id.imgButtonImage:
                new AsyncTask<Void, Void, Void>() {
                    String path;
                    Bitmap captured;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {
                            // If the capture throws, captured stays null and is still passed to
                            // saveToInternalStorage.
                            captured = MyConst.getBitmapFromView(imageContainerLayout);
                        } catch (Exception e) {
                        }
                        path = MyConst.saveToInternalStorage(captured, getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);

                        Intent intent = new Intent(LensFlareEffect.this, GeneralEditingActivity.class);
                        intent.putExtra("imagePath", path);
                        intent.putExtra("ads", "yes");
                        Log.d("EditorPath", "put: " + path);
                        startActivity(intent);

                    }
                }.execute();
                break;

            // After the user confirms, it reloads the bitmap for the preview and installs a
            // pass-through filter on the GPU view to drop any lens blend.
            case R.id.imgReset:

                MyConst.ResetDialog(LensFlareEffect.this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            mainBitmap = MyConst.getBitmapFromPath(imagePath);
                            mainImageView.setFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER));

                            thirdimage.setImageBitmap(mainBitmap);
                            // Hiding the two overlay views removes the lens picture and the
                            // gradient, which is not part of the GPU filter.
                            overlayImage.setVisibility(View.GONE);
                            gradientimg.setVisibility(View.GONE);
                            // Both possition values are cleared either way, and only the visible
                            // tab's adapter is refreshed. lensTabActive becomes false only after
                            // the gradient tab creates gridAdapter1, so that branch has an adapter
                            // to refresh.
                            if (lensTabActive) {
                                GradientAdepter.possition = -1;
                                LensFlareEffectAdepter.possition = -1;
                                gridAdapter.notifyDataSetChanged();
                            } else if (!lensTabActive) {
                                GradientAdepter.possition = -1;
                                LensFlareEffectAdepter.possition = -1;
                                gridAdapter1.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                break;

            // Opens the store filtered to the active tab's category; onResume rescans when the
            // user comes back.
            case R.id.more:
                if (lensTabActive) {
                    Intent mainIntent = new Intent(getApplicationContext(), MyStoreActivity.class);
                    mainIntent.putExtra("Cat_id", MyConst.LENS_CAT_ID);
                    startActivity(mainIntent);
                } else if (!lensTabActive) {
                    Intent mainIntent1 = new Intent(getApplicationContext(), MyStoreActivity.class);
                    mainIntent1.putExtra("Cat_id", MyConst.GRADIENT_ID);
                    startActivity(mainIntent1);
                }
                break;
        }
    }

    /**
     * Applies a picked lens. A null overlayPath means overlayImages is a drawable resource id;
     * otherwise the image comes from the downloaded file. The same apply steps appear in four
     * places: after either ad is dismissed, after both ads fail, and when no ad is due.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void setOverLay(final int overlayImages, final String overlayPath) {

        // The counter is shared with setGradientOverLay. For example, three lens picks followed by
        // two gradient picks make the fifth pick a gradient, and it is setGradientOverLay that
        // shows the ad.
        counter++;

        // Every fifth selection shows an interstitial before applying the overlay
        if (counter == 5) {
            counter = 0;
            // The wait view stays up until an ad reports loaded or, when both ads fail, until the
            // overlay is applied.
            adswait.setVisibility(View.VISIBLE);

            ads = new AD_Class();
            // Order of the chain: if the first interstitial is dismissed, the overlay is applied.
            // If it fails to load, the second interstitial is tried, and its dismissal or failure
            // applies the overlay. A load event only hides the wait view, so the overlay waits for
            // dismissal.
            ads.Admob_interstitial(LensFlareEffect.this, new AD_Class.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    overlayImage.setVisibility(View.VISIBLE);

                    // The drawable must be a BitmapDrawable, because it is cast before its bitmap
                    // is taken.
                    if (overlayPath == null) {

                        overlayImage.setImageResource(overlayImages);
                        Drawable drawable = getResources().getDrawable(overlayImages);
                        overlayBitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        overlayBitmap = MyConst.getImage(LensFlareEffect.this, overlayPath);
                    }
                    overlayImage.setImageBitmap(overlayBitmap);
                    overlayImage.setVisibility(View.VISIBLE);

                    // The blend source is a capture of the overlayImage view as it is laid out,
                    // not the raw overlayBitmap.
                    new AsyncTask<Void, Void, Void>() {
                        Bitmap captured;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            try {
                                captured = MyConst.getBitmapFromView(overlayImage);

                            } catch (Exception e) {
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);

                            try {
                                // Screen blending only lightens: each channel becomes 1 - (1 -
                                // base)(1 - overlay), so black areas of a flare leave the photo
                                // unchanged. setFilter replaces the previous group, so only the
                                // newest lens is blended onto the original bitmap.
                                GPUImageFilterGroup group = new GPUImageFilterGroup();
                                GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                                blendFilter.setBitmap(captured);
                                group.addFilter(blendFilter);
                                mainImageView.setFilter(group);

                                mainImageView.requestRender();
                                // The preview ImageView gets a bitmap rendered with the filter
                                // applied. Any exception here is swallowed, so the earlier preview
                                // stays.
                                thirdimage.setImageBitmap(mainImageView.getGPUImage().getBitmapWithFilterApplied());

                            } catch (Exception e) {
                            }
                        }
                    }.execute();
                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    // The ad is on screen now, so the wait view can go; the overlay is still held
                    // back until dismissal.
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int i) {
                    // Fallback when the first interstitial cannot load: the same apply steps
                    // follow this second ad's dismissal.
                    ads.Fb_Interstitial(LensFlareEffect.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            overlayImage.setVisibility(View.VISIBLE);

                            if (overlayPath == null) {

                                overlayImage.setImageResource(overlayImages);
                                Drawable drawable = getResources().getDrawable(overlayImages);
                                overlayBitmap = ((BitmapDrawable) drawable).getBitmap();
                            } else {
                                overlayBitmap = MyConst.getImage(LensFlareEffect.this, overlayPath);
                            }
                            overlayImage.setImageBitmap(overlayBitmap);
                            overlayImage.setVisibility(View.VISIBLE);

                            new AsyncTask<Void, Void, Void>() {
                                Bitmap captured;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {

                                    try {
                                        captured = MyConst.getBitmapFromView(overlayImage);

                                    } catch (Exception e) {
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);

                                    try {
                                        GPUImageFilterGroup group = new GPUImageFilterGroup();
                                        GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                                        blendFilter.setBitmap(captured);
                                        group.addFilter(blendFilter);
                                        mainImageView.setFilter(group);

                                        mainImageView.requestRender();
                                        thirdimage.setImageBitmap(mainImageView.getGPUImage().getBitmapWithFilterApplied());

                                    } catch (Exception e) {
                                    }
                                }
                            }.execute();
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);


                        }

                        @Override
                        public void onAdsFailedToLoad(int i) {


        // Both interstitials failed to load, so the lens is applied without an ad, using the same
        // steps as the dismissed path.
        adswait.setVisibility(View.GONE);
        overlayImage.setVisibility(View.VISIBLE);

        if (overlayPath == null) {

            overlayImage.setImageResource(overlayImages);
            Drawable drawable = getResources().getDrawable(overlayImages);
            overlayBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            overlayBitmap = MyConst.getImage(LensFlareEffect.this, overlayPath);
        }
        overlayImage.setImageBitmap(overlayBitmap);
        overlayImage.setVisibility(View.VISIBLE);

        new AsyncTask<Void, Void, Void>() {
            Bitmap captured;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    captured = MyConst.getBitmapFromView(overlayImage);

                } catch (Exception e) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                try {
                    GPUImageFilterGroup group = new GPUImageFilterGroup();
                    GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                    blendFilter.setBitmap(captured);
                    group.addFilter(blendFilter);
                    mainImageView.setFilter(group);

                    mainImageView.requestRender();
                    thirdimage.setImageBitmap(mainImageView.getGPUImage().getBitmapWithFilterApplied());

                } catch (Exception e) {
                }
            }
        }.execute();


                        }
                    });


                }

                @Override
                public void onAM_Native_AdsLoaded() {

                }
            });
        } else {


            // Not the fifth pick, so the lens is applied at once, with no wait view and no ad.
            overlayImage.setVisibility(View.VISIBLE);

            if (overlayPath == null) {

                overlayImage.setImageResource(overlayImages);
                Drawable drawable = getResources().getDrawable(overlayImages);
                overlayBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                overlayBitmap = MyConst.getImage(LensFlareEffect.this, overlayPath);
            }
            overlayImage.setImageBitmap(overlayBitmap);
            overlayImage.setVisibility(View.VISIBLE);

            new AsyncTask<Void, Void, Void>() {
                Bitmap captured;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        captured = MyConst.getBitmapFromView(overlayImage);

                    } catch (Exception e) {
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    try {
                        GPUImageFilterGroup group = new GPUImageFilterGroup();
                        GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                        blendFilter.setBitmap(captured);
                        group.addFilter(blendFilter);
                        mainImageView.setFilter(group);

                        mainImageView.requestRender();
                        thirdimage.setImageBitmap(mainImageView.getGPUImage().getBitmapWithFilterApplied());

                    } catch (Exception e) {
                    }
                }
            }.execute();
        }


    }
    /**
     * Gradients are not blended on the GPU: gradientimg is shown over the preview at 50 percent
     * alpha and replaces any earlier gradient. This method shares counter and the same
     * two-interstitial chain with setOverLay, and the gradient is applied after either ad is
     * dismissed or after both fail.
     */
    @Override
    public void setGradientOverLay(final int overlayImages, final String overlayPath){
        counter++;
        if (counter == 5) {
            counter = 0;
            adswait.setVisibility(View.VISIBLE);

            ads = new AD_Class();
            ads.Admob_interstitial(LensFlareEffect.this, new AD_Class.OnAdsListner() {
                @Override
                public void onAdsDismissed() {

                    adswait.setVisibility(View.GONE);
                    gradientimg.setVisibility(View.VISIBLE);
                    // As with lenses, a null path means overlayImages is a drawable resource id;
                    // otherwise the downloaded file is loaded.
                    if (overlayPath == null) {

                        gradientimg.setImageResource(overlayImages);
                    } else {
                        gradientimg.setImageBitmap(MyConst.getImage(LensFlareEffect.this, overlayPath));
                    }
                    gradientimg.setVisibility(View.VISIBLE);
                    // Alpha is set again after each apply, so the gradient always sits at half
                    // opacity, whichever path set it.
                    gradientimg.setAlpha(0.5f);
                }

                @Override
                public void onAdsLoaded(Ad ad) {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int i) {
                    ads.Fb_Interstitial(LensFlareEffect.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            gradientimg.setVisibility(View.VISIBLE);
                            if (overlayPath == null) {

                                gradientimg.setImageResource(overlayImages);
                            } else {
                                gradientimg.setImageBitmap(MyConst.getImage(LensFlareEffect.this, overlayPath));
                            }
                            gradientimg.setVisibility(View.VISIBLE);
                            gradientimg.setAlpha(0.5f);
                        }

                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int i) {
                            // Both interstitials failed, so the gradient is applied without an ad.
                            adswait.setVisibility(View.GONE);
                            gradientimg.setVisibility(View.VISIBLE);
                            if (overlayPath == null) {

                                gradientimg.setImageResource(overlayImages);
                            } else {
                                gradientimg.setImageBitmap(MyConst.getImage(LensFlareEffect.this, overlayPath));
                            }
                            gradientimg.setVisibility(View.VISIBLE);
                            gradientimg.setAlpha(0.5f);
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
            // Not the fifth pick, so the gradient is applied immediately.
            gradientimg.setVisibility(View.VISIBLE);
            if (overlayPath == null) {
                gradientimg.setImageResource(overlayImages);
            } else {
                gradientimg.setImageBitmap(MyConst.getImage(LensFlareEffect.this, overlayPath));
            }
            gradientimg.setVisibility(View.VISIBLE);
            gradientimg.setAlpha(0.5f);
        }

    }

    /**
     * Each teardown call has its own try, so a failure in the first still lets the second run. ads
     * is null unless an interstitial was requested, and the resulting NullPointerException is
     * caught.
     */
    @Override
    protected void onDestroy()
        {
            try {
                ads1.FbBannerDestory();
            } catch (Exception e) {
            }
            try {
                ads.FbBannerDestory();
            } catch (Exception e) {
            }
            super.onDestroy();
        }

}
