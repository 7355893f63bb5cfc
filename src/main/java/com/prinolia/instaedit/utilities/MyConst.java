/*
 * Holds the category ids, server endpoints and storage folders that the screens share. It also
 * offers static helpers for loading bitmaps, capturing a view and saving it as PNG, reading
 * assets, showing yes/no confirm dialogs, and starting intents for feedback mail and the store
 * page. Every field is a static final constant, so no state carries over between calls.
 */
package com.prinolia.instaedit.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Category ids, server addresses, storage folders and the small helpers that the screens share.
 */
public class MyConst {

    /**
     * Category ids also name the download folders, so packs with FONT_CAT_ID 8 unzip under
     * getSDCardDownloadPath() + "8/<pack>/".
     */
    public static final int LENS_CAT_ID = 1;
    public static final int GRADIENT_ID = 2;
    public static final int COLOR_FILTER_CAT_ID = 3;
    public static final int FILTER_CAT_ID = 4;
    public static final int TYPOGRAPHY_CAT_ID = 5;
    public static final int STICKERS_CAT_ID = 6;
    public static final int SMILEYS_CAT_ID = 7;
    public static final int FONT_CAT_ID = 8;

    public static final int COLOR_FILTER_SUBCAT_ID = 31;
    public static final int FILTER_SUBCAT_ID = 41;

    public static final String APP_KEY = "photo-effects";
    public static final String MAIN_API_URL = "https://content.example/admin/api/sticker_data.php";
    public static final String SINGLE_DATA_API_URL = "https://content.example/admin/api/sticker_single_data.php";

    public interface OnResetListner {
        void onReset();
    }

    /* Base64 SHA hash of the app's signing certificate */
    public static String generateKey(Context context) {
        String key = "";
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                // Each signature overwrites key, so with several signers the hash of the last one
                // is returned. When the lookup throws, key keeps its starting value.
                for (Signature signature : signatures) {
                    // "SHA" selects SHA-1, and NO_WRAP keeps the Base64 text on one line with no
                    // trailing newline.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    key = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static String getSDCardDownloadPath() {
        // Ends with a slash, so callers append the category id directly, as
        // DownloadStickersFromServerAsync does.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEffects/Download/";
    }

    public static String getMyWorkPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEffects/MyWork/";
    }

    public static Bitmap getBitmapFromPath(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getImage(Context context, String path) {
        return getBitmapFromPath(path);
    }

    /* the view as it is laid out, drawn into a new bitmap */
    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out, because createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String saveToInternalStorage(Bitmap bitmap, Context context) {
        // Saves under the images folder of the app's private files directory.
        return saveBitmap(bitmap, new File(context.getFilesDir(), "images"));
    }

    public static String saveBitmap(Bitmap bitmap, File dir) {
        dir.mkdirs();
        // Names the file by the current time in milliseconds, as IMG_<millis>.png.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned after an IOException as well; the exception is only printed.
        return file.getAbsolutePath();
    }

    /**
     * Copies the whole asset in 4 KB chunks and decodes it as UTF-8; an IOException gives null.
     */
    public static String readJSONFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showGoHomeDialog(Activity activity, OnResetListner listner) {
        confirm(activity, "Do you want to go back to home?", listner);
    }

    public static void ResetDialog(Activity activity, OnResetListner listner) {
        confirm(activity, "Do you want to reset the image?", listner);
    }

    /**
     * Yes dismisses the dialog and then calls onReset. No has no listener and only dismisses, so
     * onReset runs only after Yes.
     */
    private static void confirm(Activity activity, String message, final OnResetListner listner) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listner.onReset();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    public static void sendFeedback(Activity activity) {
        // A bare mailto: URI limits the chooser to mail apps and leaves the recipient empty; the
        // subject carries the package name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Send Feedback"));
    }

    public static void rateApp(Activity activity) {
        // Opens the store web page for this package; startActivity throws
        // ActivityNotFoundException if nothing handles the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
