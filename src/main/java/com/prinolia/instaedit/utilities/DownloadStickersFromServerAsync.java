/*
 * Runs one pack download on a background thread and reports to the listener on the UI thread:
 * first onTaskStarted, then onTaskRunning, then exactly one of onTaskCompleted or onTaskFail. The
 * background step fetches the URL and streams the zip through unzip into a hidden work folder. It
 * then renames that folder to the pack folder, and the result of the rename decides success.
 */
package com.prinolia.instaedit.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a pack's zip and unzips it into getSDCardDownloadPath() + catId + "/" + itemName + "/".
 * The pack is unzipped beside its folder first, so a failed download leaves no folder.
 */
public class DownloadStickersFromServerAsync extends AsyncTask<Void, Void, Boolean> {

    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();

        void onTaskFail();
    }

    @SuppressLint("StaticFieldLeak")
    Context context;
    String url;
    int catId;
    String itemName;
    OnTaskStateListner listner;

    public DownloadStickersFromServerAsync(Context context, String url, int catId, String itemName, OnTaskStateListner listner) {
        this.context = context;
        this.url = url;
        this.catId = catId;
        this.itemName = itemName;
        this.listner = listner;
    }

    @Override
    protected void onPreExecute() {
        listner.onTaskStarted();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Triggers onTaskRunning once on the UI thread before any network work starts.
        publishProgress();
        File target = new File(MyConst.getSDCardDownloadPath() + catId + "/" + itemName + "/");
        // For catId 6 and itemName Hearts this is Download/6/.Hearts.part, beside the target
        // Download/6/Hearts/.
        File part = new File(target.getParentFile(), "." + itemName + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status but 200 fails the task; the finally blocks still disconnect and
                // remove the work folder.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                try (InputStream in = connection.getInputStream()) {
                    unzip(in, part);
                }
            } finally {
                connection.disconnect();
            }
            // renameTo returns false rather than throwing, so a refused rename also reports
            // failure.
            return part.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // After a successful rename the work folder no longer exists, so this finds nothing to
            // delete. On every other path it removes whatever unzip wrote.
            delete(part);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        listner.onTaskRunning();
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            listner.onTaskCompleted();
        } else {
            listner.onTaskFail();
        }
    }

    /* Writes each file of the zip into dir */
    public static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        boolean any = false;
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Creates missing parent folders, since a zip may list a file without a separate entry
            // for its folder.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            any = true;
        }
        // An archive with no file entries, such as one holding only folders, ends the loop with
        // any still false. The exception then makes doInBackground report failure.
        if (!any) {
            throw new IOException("not a zip with files");
        }
    }

    static void delete(File file) {
        // Children are removed first because File.delete fails on a non-empty folder. For a plain
        // file or a missing path, listFiles is null and only the final delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
