/*
 * Looks up the launcher class by name from the launch intent, so it runs whichever activity the
 * manifest marks, and renders with native graphics on a 360x640 dp screen so the saved PNG holds
 * real pixels.
 */
package com.prinolia.instaedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.prinolia.instaedit.utilities.MyConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: plays the host under Robolectric. It launches the manifest's MAIN/LAUNCHER activity,
 * runs the main looper until the splash shows its start button, writes target/start.png and
 * prints which activity is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startServers();
        Host.grantStorage();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final View start = activity.findViewById(R.id.getstart);
        // Each round advances the looper 100 ms inside idleUntil's own 50 ms sleeps. A false
        // result after 300 rounds is not asserted; the printed line reports instead whether the
        // button was shown.
        Host.idleUntil(() -> {
            Host.idleFor(100);
            return start.isShown();
        });

        // The decor view covers the whole window; the target folder must already exist, or
        // FileOutputStream throws.
        Bitmap bitmap = MyConst.getBitmapFromView(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + activity.getClass().getSimpleName()
                + (start.isShown() ? ", start button shown" : ", start button not shown")
                + "; screen written to target/start.png");
    }
}
