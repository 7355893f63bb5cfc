package com.prinolia.instaedit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.prinolia.instaedit.servers.AdKeyServer;
import com.prinolia.instaedit.servers.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: servers, permissions, the main looper and started activities. */
public class Host {

    /** Starts the stub servers outside the Robolectric sandbox, once for the whole JVM. */
    public static void startServers() throws Exception {
        for (Class<?> server : new Class<?>[]{AdKeyServer.class, ContentServer.class}) {
            Class.forName(server.getName(), true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
        }
    }

    /** FileProvider keeps its roots for the JVM; each test has its own storage folders. */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A real image file of one colour, as the gallery or the crop screen would hand on. */
    public static String imageFile(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A downloaded pack: its preview image and one overlay of the given colour; returns the overlay. */
    public static String pack(int catId, String name, int color) throws Exception {
        File dir = new File(com.prinolia.instaedit.utilities.MyConst.getSDCardDownloadPath() + catId + "/" + name);
        dir.mkdirs();
        new File(imageFile("preview", 8, 8, android.graphics.Color.BLACK)).renameTo(new File(dir, "preview.png"));
        File overlay = new File(dir, name.toLowerCase() + "1.png");
        new File(imageFile("overlay", 16, 16, color)).renameTo(overlay);
        return overlay.getAbsolutePath();
    }

    /** Taps row i of a list, once the list is laid out. */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, int i) {
        idleFor(50);
        list.scrollToPosition(i);
        idleFor(50);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** The yes (or no) button of the confirm dialog shown last. */
    public static void answer(boolean yes) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(yes ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        idleFor(10);
    }

    /** Picks a rating in the rating dialog and submits it, as the user would. */
    public static void rate(android.app.Dialog dialog, int faces) {
        ((android.view.ViewGroup) dialog.findViewById(R.id.ratingbar)).getChildAt(faces - 1).performClick();
        dialog.findViewById(R.id.btnsubmit).performClick();
    }

    /** Runs the main looper, with short sleeps for background work, until done or 15 s pass. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no activity started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }
}
