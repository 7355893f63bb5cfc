/*
 * A started service that hands the unpacking to a background AsyncTask and stops itself once it
 * completes. For each category id it lists the asset folder named by that id and unzips every .zip
 * file there. The target folder is the download path, the id, and the zip name without ".zip"; for
 * example "12/pack.zip" lands in ".../12/pack/".
 */
package com.prinolia.instaedit;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.prinolia.instaedit.utilities.DownloadStickersFromServerAsync;
import com.prinolia.instaedit.utilities.MyConst;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unzips the packs bundled in the assets (one folder per category id) into the download folder
 * of their category, as a download from the store would, then stops.
 */
public class CopyZipService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                copyPacks();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                stopSelf();
            }
        }.execute();
        // If the process is killed mid-copy the service is not restarted; the copy runs again only
        // on the next start.
        return START_NOT_STICKY;
    }

    void copyPacks() {
        AssetManager assets = getAssets();
        int[] catIds = {MyConst.LENS_CAT_ID, MyConst.GRADIENT_ID, MyConst.COLOR_FILTER_CAT_ID, MyConst.FILTER_CAT_ID,
                MyConst.TYPOGRAPHY_CAT_ID, MyConst.STICKERS_CAT_ID, MyConst.SMILEYS_CAT_ID, MyConst.FONT_CAT_ID};
        // The single try around both loops means the first IOException ends the copy, and any
        // packs not yet reached are skipped.
        try {
            for (int catId : catIds) {
                for (String zip : assets.list(String.valueOf(catId))) {
                    // Other files in the category folders are ignored.
                    if (!zip.endsWith(".zip")) {
                        continue;
                    }
                    // substring drops the four characters of ".zip".
                    File target = new File(MyConst.getSDCardDownloadPath() + catId + "/" + zip.substring(0, zip.length() - 4) + "/");
                    // try-with-resources closes each asset stream even when unzip throws.
                    try (InputStream in = assets.open(catId + "/" + zip)) {
                        DownloadStickersFromServerAsync.unzip(in, target);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
