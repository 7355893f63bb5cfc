/*
 * Lets the user lay a light-flare overlay over a cropped photo and then hands the result to the
 * general editor. onCreate loads the bitmap named by the CropImg extra and sizes three stacked
 * views to one frame. setAdapterData fills a horizontal list with six bundled drawables plus files
 * found in downloaded packs. Picking an item calls setOverLay, which shows the overlay, snapshots
 * it, screen-blends it onto the GPU view and copies the filtered bitmap into thirdimage. Saving
 * captures thirdimage to internal storage and opens GeneralEditingActivity once an interstitial
 * ends, while reset restores the unedited photo.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
 * Serves as the list adapter's setOverLay callback and as the click handler for the more, save and
 * reset buttons.
 */
public class IesLightsEffect extends AppCompatActivity implements View.OnClickListener, LensFlareEffectAdepter.setOverLay {

    RecyclerView Recycle;
    /**
     * Path from the CropImg extra; reset reloads the photo from it, so it must stay valid for the
     * activity's lifetime.
     */
    String imagePath;
    /**
     * Set by FindControls and onCreate. imageContainerLayout is the view captured when saving.
     */
    RelativeLayout imageContainerLayout;
    /**
     * Original photo, set in onCreate and again on reset; its size, copied into bw and bh, drives
     * the frame sizing.
     */
    Bitmap mainBitmap;
    /**
     * Holds the original photo plus the current filter; its filtered output is what thirdimage
     * displays.
     */
    GPUImageView mainImageView;
    /**
     * Absolute paths of overlay files in downloaded packs, replaced as a whole each time a scan
     * finishes.
     */
    ArrayList<String> IesLightPath = new ArrayList<>();
    /**
     * Drawable ids of the six bundled overlays, filled once in onCreate and passed to every
     * adapter built later.
     */
    ArrayList<Integer > array_image = new ArrayList<>();
    ArrayList<String > aa = new ArrayList<>();

    LensFlareEffectAdepter gridAdapter;
    LinearLayout LensSeekbar,more;
    RelativeLayout mainBottomMenu;
    Bundle extras;
    ImageView imgReset;
    ImageView imgButtonImage;
    /**
     * Last overlay picked, either decoded from a drawable resource or loaded from a pack file.
     */
    Bitmap overlayBitmap;
    ImageView overlayImage;
    /**
     * Overlay picks since the last interstitial; starts at 0 for each activity instance and goes
     * back to 0 at 5.
     */
    int counter;
    /**
     * Used for the banner and for setOverLay's interstitials, where it is replaced by a fresh
     * instance; released in onDestroy.
     */
    AD_Class ads;
    /**
     * Shows the original and then each blended result; this view, not the GPU view, is what saving
     * captures.
     */
    ImageView thirdimage;
    /**
     * Shared by overlayImage and thirdimage so both get the same size as mainImageView and are
     * centred.
     */
    RelativeLayout.LayoutParams params;
    /**
     * Used only for the save flow's interstitials and released in onDestroy.
     */
    AD_Class ads1;
    LottieAnimationView store;
    /**
     * Photo width and height; both stay 0 when no extras arrive or loading throws.
     */
    int bw,bh;
    /**
     * Waiting view shown while an interstitial loads and hidden on load, dismissal or failure.
     */
    RelativeLayout adswait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ies_lights_effect);

        // Bundled overlays handed to the adapter alongside the downloaded paths.
        array_image.add(R.drawable.lenss1);
        array_image.add(R.drawable.lenss2);
        array_image.add(R.drawable.lenss3);
        array_image.add(R.drawable.lenss4);
        array_image.add(R.drawable.lenss5);
        array_image.add(R.drawable.lenss6);

        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));

        // Has to run before the extras block, which writes to thirdimage.
        FindControls();


        ads1=new AD_Class();
        ads=new AD_Class();
        ads.Admob_smart_Banner(this, findViewById(R.id.bannerAd));
        extras = getIntent().getExtras();
        // Without extras nothing is loaded or listed here; onResume still builds the list.
        if (extras != null) {
            try {
                imagePath = extras.getString("CropImg");
                Log.d("ImagePath", "path5: "+imagePath);
                // Any exception in this block, including reading the size of a null bitmap, is
                // swallowed, leaving bw and bh at 0.
                mainBitmap = MyConst.getBitmapFromPath(imagePath);


                thirdimage.setImageBitmap(mainBitmap);
                bw=mainBitmap.getWidth();
                bh=mainBitmap.getHeight();
                // onResume starts a second scan straight after onCreate, so the list is built
                // twice on launch.
                setAdapterData();

            } catch (Exception e) {
            }
        }


        // 120% of the width in integer pixels; for example, bw 1000 gives 1200.
        int tallLimit=bw*20/100+bw;

        // Size the image views depending on the bitmap's aspect ratio
        if (bh == bw || bh <= tallLimit) {
            // 80% of the width; for example, bw 1000 gives 800. With bw and bh both 0 every test
            // below passes and the frame becomes 918 by 0.
            int widthLimit = bw - ((bw * 20) / 100);
            if (bh <= widthLimit) {
                // Example: bw 800, bh 200 gives tallLimit 960 and widthLimit 640, and both values
                // are below 918 and 275, so the frame is 918 wide and 240 tall.
                if (bw < 918 && bh < 275) {
                    int newHeight = bh + ((bh * 20) / 100);
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(918, newHeight));
                    params = new RelativeLayout.LayoutParams(918, newHeight);
                } else {
                    mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, bh));
                    params = new RelativeLayout.LayoutParams(bw, bh);
                }
            } else {
                // Example: bw 1000, bh 900 is above the 800 limit but within 1200, so the frame is
                // fixed at 950 by 950.
                mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(950, 950));
                params = new RelativeLayout.LayoutParams(950, 950);
            }
        } else if (bw < 425 && bh < 1378) {
            int newWidth = bw + ((bw * 20) / 100);
            mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, 1378));
            params = new RelativeLayout.LayoutParams(newWidth, 1378);
        } else if (bw < 425 && bh < 1378) {
            int newWidth = bw + ((bw * 20) / 100);
            mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, 1378));
            params = new RelativeLayout.LayoutParams(newWidth, 1378);
        } else {
            // Other tall images keep their width; any height above 1303 becomes 1378, since 1378
            // minus it is under 75, so bh 1320 and bh 2000 both give 1378 while bh 1200 stays.
            int height = bh;
            if (1378 - bh < 75) {
                height = 1378;
            }
            mainImageView.setLayoutParams(new RelativeLayout.LayoutParams(bw, height));
            params = new RelativeLayout.LayoutParams(bw, height);
        }

        mainImageView.setImage(mainBitmap);
        // The centring rule is added only to params, so overlayImage and thirdimage are centred
        // but mainImageView's own params carry no such rule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayImage.setLayoutParams(params);
        thirdimage.setLayoutParams(params);
        // Loads the Lottie animation from the store JSON asset and starts it.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this,"store"),"store" );
        store.playAnimation();

    }

    /**
     * Binds every view and connects the three buttons to onClick; each field used later in
     * onCreate depends on this.
     */
    private void FindControls() {

        mainImageView = findViewById(R.id.mainImageView);
        Recycle = findViewById(R.id.light_main_rView);
        overlayImage = findViewById(R.id.overlayImage);
        store=findViewById(R.id.store);
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        mainBottomMenu = findViewById(R.id.mainBottomMenu);
        more = findViewById(R.id.more);
        imgButtonImage =  findViewById(R.id.imgButtonImage);
        imgReset =  findViewById(R.id.imgReset);
        // The reset button is made visible here whatever the layout sets.
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setAdjustViewBounds(true);
        thirdimage=findViewById(R.id.thirdimage);
        adswait=findViewById(R.id.adswait);

        more.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {

        new AsyncTask<Void, Void,Void>() {
            // Written only by the worker thread and copied into the shared list in onPostExecute,
            // so IesLightPath itself is touched only on the main thread.
            ArrayList<String> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Expects a category folder holding one subfolder per pack; the files inside
                    // those subfolders are the overlays.
                    String Path = MyConst.getSDCardDownloadPath() + MyConst.LENS_CAT_ID + "/";
                    Log.d("Filessss", "Path: " + Path);
                    File f = new File(Path);
                    File[] files = f.listFiles();
                    Log.d("Filessss", "Size: " + files.length);
                    // A missing category folder makes listFiles return null, and the handler ends
                    // the scan with found empty; a plain file at this level ends it the same way,
                    // keeping paths already collected.
                    for (File file : files) {
                        Log.d("Filessss", "subFile: " + file.getAbsolutePath());
                        File subPath = new File(file.getAbsolutePath());
                        for (File subfile : subPath.listFiles()) {
                            // Each pack's preview image is left out, so a pack containing only
                            // previews adds nothing.
                            if (!subfile.getName().equals("preview.png") && !subfile.getName().equals("preview.jpg")) {
                                found.add(subfile.getAbsolutePath()); //Get all drawable path
                            }
                        }
                    }
                }catch (Exception e)
                {e.printStackTrace();}

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Replaced here, on the main thread, so repeated calls do not pile up duplicate
                // paths.
                IesLightPath.clear();
                IesLightPath.addAll(found);

                // A new layout manager and adapter are made every time, so the list always
                // reflects the latest scan.
                Recycle.setLayoutManager(new LinearLayoutManager(IesLightsEffect.this, RecyclerView.HORIZONTAL, false));
                gridAdapter = new LensFlareEffectAdepter(IesLightsEffect.this, array_image, IesLightPath,IesLightsEffect.this);
                Recycle.setAdapter(gridAdapter);
                // Clears the adapter's static selection so no item appears chosen after a rebuild.
                LensFlareEffectAdepter.possition=-1;

            }
        }.execute();


    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdapterData();
    }

    @Override
    public void onBackPressed() {

        // Leaves only once the dialog confirms; it then opens Home_Screen, finishes this activity
        // and plays the slide transition.
        MyConst.showGoHomeDialog(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(IesLightsEffect.this, Home_Screen.class));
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
                // Opens the store for the lens category.
                Intent intent = new Intent(getApplicationContext(), MyStoreActivity.class);
                intent.putExtra("Cat_id", MyConst.LENS_CAT_ID);
                startActivity(intent);
                break;
            case R.id.imgReset:
                // Nothing changes unless the dialog confirms.
                MyConst.ResetDialog(this, new MyConst.OnResetListner() {
                    @Override
                    public void onReset() {
                        try {
                            // Reloaded from the original path, so the reset starts from the
                            // unedited photo.
                            mainBitmap = MyConst.getBitmapFromPath(imagePath);
                            // Replaces the screen-blend group on the GPU view with a new filter
                            // built from these two shader strings.
                            mainImageView.setFilter(new GPUImageFilter("varying highp vec2 textureCoordinate;\n" +
                                            " \n" +
                                            "uniform sampler2D inputImageTexture;\n" +
                                            " \n" +
                                            "void main()\n" +
                                            "{\n" +
                                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                            "}",

                                    "varying highp vec2 textureCoordinate;\n" +
                                            " \n" +
                                            "uniform sampler2D inputImageTexture;\n" +
                                            " \n" +
                                            "void main()\n" +
                                            "{\n" +
                                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                            "}")

                            );
                            // thirdimage goes back to the original photo, so a save after reset
                            // captures it without the blend.
                            thirdimage.setImageBitmap(mainBitmap);

                            LensFlareEffectAdepter.possition=-1;
                            // If the scan has not yet built the adapter, the exception is
                            // swallowed and nothing after it runs.
                            gridAdapter.notifyDataSetChanged();

                        }catch (Exception e){}
                    }
                });

                break;
            case R.id.imgButtonImage:
                // The capture and the file write run on a worker thread; the ad chain in
                // onPostExecute then decides when the editor opens.
                new AsyncTask<Void, Void, Void>(){
                    Bitmap captured;String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // If capturing throws, captured stays null and is still passed to
                            // saveToInternalStorage.
                            captured=MyConst.getBitmapFromView(thirdimage);
                        } catch (Exception e) {
                        }
                        // The returned path is what the editor receives under the imagePath key.
                        path = MyConst.saveToInternalStorage(captured,getApplicationContext());

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        adswait.setVisibility(View.VISIBLE);
                        // The Facebook interstitial is tried first; the editor opens on dismissal,
                        // while a load only hides the wait view.
                        ads1.Fb_Interstitial(IesLightsEffect.this, new AD_Class.OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                adswait.setVisibility(View.GONE);
                                Intent intent = new Intent(IesLightsEffect.this, GeneralEditingActivity.class);
                                // The editor is told ads is no along with the saved path.
                                intent.putExtra("imagePath",path);
                                intent.putExtra("ads","no");
                                Log.d("EditorPath", "put: "+path);


                                startActivity(intent);
                            }

                            @Override
                            public void onAdsLoaded(Ad ads) {
                                adswait.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAdsFailedToLoad(int n) {
                                // If Facebook fails, AdMob is tried; its dismissal or its failure
                                // both open the editor, so a save reaches the editor once any ad
                                // is dismissed or both fail.
                                ads1.Admob_interstitial(IesLightsEffect.this, new AD_Class.OnAdsListner() {
                                    @Override
                                    public void onAdsDismissed() {
                                        adswait.setVisibility(View.GONE);
                                        Intent intent = new Intent(IesLightsEffect.this, GeneralEditingActivity.class);
                                        intent.putExtra("imagePath",path);
                                        intent.putExtra("ads","no");
                                        Log.d("EditorPath", "put: "+path);

                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdsLoaded(Ad ads) {
                                        adswait.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAdsFailedToLoad(int n) {
                                        adswait.setVisibility(View.GONE);
                                        Intent intent = new Intent(IesLightsEffect.this, GeneralEditingActivity.class);
                                        intent.putExtra("imagePath",path);
                                        intent.putExtra("ads","no");
                                        Log.d("EditorPath", "put: "+path);

                                        startActivity(intent);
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

                    }
                }.execute();

                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void setOverLay(final int res, final String overlayPath) {

        // Starting from 0, picks 5, 10 and 15 go through an ad; all other picks apply at once.
        counter++;
        // Every fifth overlay selection shows an interstitial first
        if (counter == 5) {
            counter = 0;

            adswait.setVisibility(View.VISIBLE);
            // A new AD_Class replaces the banner's instance in ads, and onDestroy then releases
            // this new one.
            ads=new AD_Class();
            // AdMob is tried first here with Facebook as the fallback, the reverse of the save
            // flow; the overlay is applied on dismissal or after both fail, while a load only
            // hides the wait view.
            ads.Admob_interstitial(IesLightsEffect.this, new AD_Class.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                    overlayImage.setVisibility(View.VISIBLE);

                    if (overlayPath == null) {
                        Log.e("Res", String.valueOf(res));
                        overlayImage.setImageResource(res);
                        // res has to resolve to a bitmap drawable, otherwise the cast throws.
                        Drawable d = getResources().getDrawable(res);
                        overlayBitmap = ((BitmapDrawable) d).getBitmap();

                    } else {
                        overlayBitmap = MyConst.getImage(IesLightsEffect.this, overlayPath);
                    }

                    // Overrides the resource image set just above, so the view ends up showing
                    // overlayBitmap in both cases.
                    overlayImage.setImageBitmap(overlayBitmap);
                    overlayImage.setVisibility(View.VISIBLE);
                    overlayImage.setAlpha(0.5f);

                    new AsyncTask<Void, Void, Void>(){
                        Bitmap captured;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {

                            try {
                                // Snapshot of the overlay view taken on the worker thread; if it
                                // throws, captured stays null and is still passed to the blend
                                // filter.
                                captured = MyConst.getBitmapFromView(overlayImage);
                            } catch (Exception e) {
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                            try {
                                // Each pick makes a new group that replaces the old filter, so
                                // overlays never stack: every blend starts from the original photo
                                // in the GPU view.
                                GPUImageFilterGroup group = new GPUImageFilterGroup();
                                // Screen blend only lightens: each channel becomes 1-(1-a)(1-b),
                                // so 0.5 under 0.5 gives 0.75, and black areas of the overlay
                                // leave the photo unchanged.
                                GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                                blendFilter.setBitmap(captured);
                                group.addFilter(blendFilter);

                                mainImageView.setFilter(group);
                                mainImageView.requestRender();
                                // Copies the filtered bitmap into thirdimage, which is what saving
                                // captures; if anything here throws, thirdimage keeps its previous
                                // image.
                                thirdimage.setImageBitmap(mainImageView.getGPUImage().getBitmapWithFilterApplied());

                            } catch (Exception e) {
                            }

                        }
                    }.execute();


                }

                @Override
                public void onAdsLoaded(Ad ads) {
                    adswait.setVisibility(View.GONE);

                }

                @Override
                public void onAdsFailedToLoad(int n) {
                    // Facebook fallback after AdMob fails; its dismissal applies the overlay with
                    // the same steps as the AdMob path.
                    ads.Fb_Interstitial(IesLightsEffect.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                            overlayImage.setVisibility(View.VISIBLE);

                            if (overlayPath == null) {
                                Log.e("Res", String.valueOf(res));
                                overlayImage.setImageResource(res);
                                Drawable d = getResources().getDrawable(res);
                                overlayBitmap = ((BitmapDrawable) d).getBitmap();

                            } else {
                                overlayBitmap = MyConst.getImage(IesLightsEffect.this, overlayPath);
                            }

                            overlayImage.setImageBitmap(overlayBitmap);
                            overlayImage.setVisibility(View.VISIBLE);
                            overlayImage.setAlpha(0.5f);

                            new AsyncTask<Void, Void, Void>(){
                                Bitmap captured;
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {

                                    try {
                                        captured = MyConst.getBitmapFromView(overlayImage);
                                    } catch (Exception e) {
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);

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
                        public void onAdsLoaded(Ad ads) {
                            adswait.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdsFailedToLoad(int n) {
                            // Both ads have failed, so the overlay is applied anyway.
                            adswait.setVisibility(View.GONE);
                            overlayImage.setVisibility(View.VISIBLE);

                            if (overlayPath == null) {
                                Log.e("Res", String.valueOf(res));
                                overlayImage.setImageResource(res);
                                Drawable d = getResources().getDrawable(res);
                                overlayBitmap = ((BitmapDrawable) d).getBitmap();

                            } else {
                                overlayBitmap = MyConst.getImage(IesLightsEffect.this, overlayPath);
                            }

                            overlayImage.setImageBitmap(overlayBitmap);
                            overlayImage.setVisibility(View.VISIBLE);
                            overlayImage.setAlpha(0.5f);

                            new AsyncTask<Void, Void, Void>(){
                                Bitmap captured;
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {

                                    try {
                                        captured = MyConst.getBitmapFromView(overlayImage);
                                    } catch (Exception e) {
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);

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
                        public void onAM_Native_AdsLoaded() {

                        }
                    });

                }

                @Override
                public void onAM_Native_AdsLoaded() {

                }
            });

        } else {
            // Picks that skip the ad apply the same steps right away, with no wait view.
            overlayImage.setVisibility(View.VISIBLE);
            if (overlayPath == null) {
                Log.e("Res", String.valueOf(res));
                overlayImage.setImageResource(res);
                Drawable d = getResources().getDrawable(res);
                overlayBitmap = ((BitmapDrawable) d).getBitmap();

            } else {
                overlayBitmap = MyConst.getImage(IesLightsEffect.this, overlayPath);
            }

            overlayImage.setImageBitmap(overlayBitmap);
            overlayImage.setVisibility(View.VISIBLE);
            overlayImage.setAlpha(0.5f);

            new AsyncTask<Void, Void, Void>(){
                Bitmap captured;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... voids) {

                    try {
                        captured = MyConst.getBitmapFromView(overlayImage);
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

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

    @Override
    protected void onDestroy() {

        // Each release has its own try, so a failure on ads1 still lets ads be released; super
        // runs last.
        try{
            ads1.FbinterstitialDistory();
        }catch (Exception e){}

        try{
            ads.FbinterstitialDistory();

        }catch (Exception e){}

        super.onDestroy();
    }
}
