/*
 * Shows the just-saved edited image, lets the user share it to one chosen app or through the
 * system chooser, loads a native ad, and routes the user home through a rating dialog. onCreate
 * keeps the launching intent's extras, decodes the "imagePath" file into the preview, and starts
 * the native ad chain. The share handlers read the path from those extras again at click time.
 * Both the home button and the back key go through showRatingDialog, which shows the dialog until
 * a rating has been submitted and afterwards opens Home_Screen directly. onDestroy releases both
 * native ad objects.
 */
package com.prinolia.instaedit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.PrefrenceClass;
import com.facebook.ads.Ad;
import com.hsalf.smilerating.SmileRating;

import java.io.File;

public class SaveScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView imgInsta, imgfacebook, imgWhatsup, profile_image,imgButtonImage;
    LinearLayout LL_ShareLin;
    RelativeLayout LL_ImgLin, Load, LL_AdLayout,AdIns;
    /**
     * Decoded copy of the saved image; it is only used to fill the preview view.
     */
    Bitmap mainBitmap;
    int displatHeight, displayWidth, statusBarHeight;
    String imagePath;
    ImageView imgMoreApp;
    /**
     * Launch extras kept for the whole screen, because every share action looks up "imagePath"
     * here again rather than in imagePath.
     */
    Bundle extras;
    /**
     * Ad helper that owns both the Facebook and the AdMob native ad; onDestroy asks it to release
     * both.
     */
    AD_Class ads1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_screen);
        // The font is applied by walking the content view tree, so this must follow
        // setContentView.
        Font.FONT_BALOO.applyAllView(SaveScreen.this, findViewById(android.R.id.content));
        // Binds views before the preview below needs profile_image.
        FindControls();

        ads1 = new AD_Class();

        // Loading overlay over the ad area; it is hidden only when one of the two native ads
        // loads, and it stays visible if both fail.
        Load = findViewById(R.id.Load);

        extras = getIntent().getExtras();
        // Without extras no preview is shown and imagePath stays null.
        if (extras != null) {
            imagePath = extras.getString("imagePath");
            Log.d("ImagePath", "path5: " + imagePath);

            // A failed decode is swallowed, so the screen still opens with an empty preview.
            try {
                mainBitmap = MyConst.getBitmapFromPath(imagePath);
                profile_image.setImageBitmap(mainBitmap);
            } catch (Exception e) {

            }
        }

        // Facebook native ad first, AdMob native as fallback
        ads1.FbNative(this, findViewById(R.id.native_ads), new AD_Class.OnAdsListner() {
            @Override
            public void onAdsLoaded(Ad ad) {
                Load.setVisibility(View.GONE);
            }

            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAM_Native_AdsLoaded() {

            }

            @Override
            public void onAdsFailedToLoad(int errorCode) {
                // Only this fallback's onAM_Native_AdsLoaded hides the overlay; its failure
                // callback does nothing.
                ads1.Admob_Native(SaveScreen.this, findViewById(R.id.native_ads), new AD_Class.OnAdsListner() {
                    @Override
                    public void onAdsLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAM_Native_AdsLoaded() {
                        Load.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {

                    }
                });
            }
        });

    }

    /**
     * Registers this activity as the one click listener for all five buttons, and onClick tells
     * them apart by view id.
     */
    public void FindControls() {
        imgWhatsup = findViewById(R.id.imgWhatsup);
        imgfacebook = findViewById(R.id.imgfacebook);
        imgInsta = findViewById(R.id.imgInsta);
        imgMoreApp = findViewById(R.id.imgMoreApp);
        profile_image = findViewById(R.id.profile_image);
        LL_ImgLin = findViewById(R.id.LL_ImgLin);
        LL_ShareLin = findViewById(R.id.LL_ShareLin);
        imgButtonImage= findViewById(R.id.imgButtonImage);
        AdIns = findViewById(R.id.AdIns);

        imgWhatsup.setOnClickListener(this);
        imgfacebook.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        imgMoreApp.setOnClickListener(SaveScreen.this);
        imgButtonImage.setOnClickListener(SaveScreen.this);

    }

    /**
     * Shares the file at image_path to the single app whose package is pname. FileProvider builds
     * a content URI under the authority equal to this app's package name, and getUriForFile throws
     * IllegalArgumentException when the file lies outside the provider's configured paths.
     */
    private void ShareImage(String image_path, String pname) {
        File file = new File(image_path);
        Uri imgUri = FileProvider.getUriForFile(SaveScreen.this,
                SaveScreen.this.getPackageName(),
                file);

        // setPackage restricts delivery to pname, so startActivity throws when no matching
        // activity exists; the caller turns that into a toast. The URI is set as both stream and
        // data, so the read-grant flag lets the receiving app open it.
        startActivity(ShareCompat.IntentBuilder.from(SaveScreen.this)
                .setStream(imgUri)
                .getIntent()
                .setPackage(pname)
                .putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName())
                .setAction(Intent.ACTION_SEND)
                .setDataAndType(imgUri, "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * Shares the same file without a target package, through the system chooser. Any failure, such
     * as a null extras or a path outside the provider, is only printed.
     */
    private void shareImage() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
            String image_path = extras.get("imagePath").toString();

            File file = new File(image_path);
            Uri imgUri = FileProvider.getUriForFile(SaveScreen.this,
                    SaveScreen.this.getPackageName()
                    , file);

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM, imgUri);

            startActivity(Intent.createChooser(i, "Share Image!"));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // For the three single-app buttons, any exception from the path lookup or ShareImage shows
        // the same "not installed" toast.
        switch (view.getId()) {
            case R.id.imgWhatsup:
                try {
                    ShareImage(extras.get("imagePath").toString(), "com.whatsapp");
                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgInsta:

                try {
                    ShareImage(extras.get("imagePath").toString(), "com.instagram.android");
                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgfacebook:

                try {
                    ShareImage(extras.get("imagePath").toString(), "com.facebook.katana");
                } catch (Exception e) {
                    Toast.makeText(this, "Application is not Installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgMoreApp:
                shareImage();
                break;

            case R.id.imgButtonImage:
                showRatingDialog(true);
                break;

        }
    }

    /**
     * super is not called, so the back key never simply closes this screen; it always goes through
     * the rating flow.
     */
    @Override
    public void onBackPressed() {
        showRatingDialog(false);
    }

    /**
     * isFromImageButton is read only when the app is already rated, and there both values launch
     * Home_Screen with a cleared task and finish this activity.
     */
    public void showRatingDialog(boolean isFromImageButton) {

        final PrefrenceClass objPref = new PrefrenceClass(SaveScreen.this);
        // The dialog appears only while PrefrenceClass reports that no rating has been stored.
        if (!objPref.getAlreadyRateApp()) {
            final Dialog alertDialogBuilder = new Dialog(SaveScreen.this);
            alertDialogBuilder.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_bg);
            // A window feature has to be requested before content is set, so this precedes
            // setContentView.
            alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogBuilder.setContentView(R.layout.dialog_ratting);

            TextView btn_feedback = alertDialogBuilder.findViewById(R.id.btn_feedback);
            TextView btnsubmit = alertDialogBuilder.findViewById(R.id.btnsubmit);
            ImageView btncancel = alertDialogBuilder.findViewById(R.id.btncancel);
            SmileRating ratingbar = alertDialogBuilder.findViewById(R.id.ratingbar);


            btn_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBuilder.dismiss();
                    MyConst.sendFeedback(SaveScreen.this);
                }
            });

            // Worked cases: a rating of 4 or 5 opens Home_Screen, closes the dialog and then calls
            // rateApp. A rating of 1 to 3 opens Home_Screen only. A rating of 0 stores false,
            // shows a toast and returns with the dialog still open. Neither path sets intent flags
            // or finishes this activity.
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only a submit with a rating marks the app as rated.
                    objPref.setAlreadyRateApp(ratingbar.getRating() > 0);
                    if (ratingbar.getRating() > 3) {
                        Intent myIntent = new Intent(getApplicationContext(), Home_Screen.class);
                        startActivity(myIntent);
                        alertDialogBuilder.dismiss();
                        MyConst.rateApp(SaveScreen.this);

                    } else if (ratingbar.getRating() == 0) {
                        Toast.makeText(SaveScreen.this, "Please Rate App...", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Intent myIntent = new Intent(getApplicationContext(), Home_Screen.class);
                        startActivity(myIntent);
                        alertDialogBuilder.dismiss();

                    }
                }
            });

            // Cancel stores nothing, so the dialog comes back on the next attempt. NEW_TASK with
            // CLEAR_TASK replaces the current task, which removes this screen without calling
            // finish.
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBuilder.dismiss();

                    Intent myIntent = new Intent(getApplicationContext(), Home_Screen.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myIntent);

                }
            });
            // Back presses and outside touches do not close the dialog; only its three buttons do.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }else {
            if (isFromImageButton) {
                Intent myIntent = new Intent(getApplicationContext(), Home_Screen.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                finish();
            } else {
                Intent myIntent = new Intent(getApplicationContext(), Home_Screen.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                finish();
            }
        }
    }
    /**
     * Each destroy call has its own try so that a failure in one still lets the other run, and
     * super.onDestroy is always reached.
     */
    @Override
    protected void onDestroy() {
        try{
            ads1.FbNativeDestory();
        }catch (Exception e)
        {
        }
        try{
            ads1.AdmobNativeDestory();
        }catch (Exception e)
        {
        }
        super.onDestroy();
    }

}
