/*
 * Robolectric tests for the four effect screens: lens flare, gradient, colour filter and IES
 * lights. Each screen is opened the way Home opens it, with a "CropImg" file of solid grey. open()
 * waits until the screen's RecyclerView holds the expected number of rows. screen() and half()
 * model the expected screen blend and half-opacity overlay, one channel at a time. Each test taps
 * rows through Host and checks overlays, checkmarks and the ad wait view, then taps Next and
 * compares the saved file's centre pixel with the modelled colour.
 */
package com.prinolia.instaedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolia.instaedit.Adapters.ColorFilterAdepter;
import com.prinolia.instaedit.Adapters.GradientAdepter;
import com.prinolia.instaedit.Adapters.LensFlareEffectAdepter;
import com.prinolia.instaedit.utilities.MyConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics mode makes Bitmap pixels real, so getPixel reads what the screens drew, and the
 * qualifiers fix the screen size that the layout-based expectations are measured against.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EffectScreensTest {

    /**
     * Every crop file is filled with this grey, so any centre pixel that differs from it was
     * changed by an effect.
     */
    static final int PHOTO = Color.rgb(100, 100, 100);

    /** Opens the screen as Home does, with a cropped photo, once its list is filled. */
    static <T extends Activity> T open(Class<T> screen, int width, int height, final int rows) throws Exception {
        // The "CropImg" extra carries a path to a width x height image filled with PHOTO, standing
        // in for what Home passes after cropping.
        Intent intent = new Intent().putExtra("CropImg", Host.imageFile("crop", width, height, PHOTO));
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The list fills asynchronously, so the test idles until the row count matches, which also
        // covers any packs added before opening; the assertion fails if Host.idleUntil reports the
        // condition unmet.
        assertTrue(Host.idleUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == rows));
        return activity;
    }

    static RecyclerView list(Activity activity) {
        // Every screen in these tests exposes its effect list under this one id, which lets the
        // helpers work on any of them.
        return activity.findViewById(R.id.light_main_rView);
    }

    static int screen(int a, int b) {
        // Alpha is forced opaque and only the blue, green and red bytes (shifts 0, 8, 16) are
        // blended, so the input alpha is ignored.
        int pixel = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int ca = (a >> shift) & 0xff;
            int cb = (b >> shift) & 0xff;
            // Screen blend with integer division: for a channel of 100 over 200, (155*55)/255 =
            // 33, so the result is 255 - 33 = 222.
            pixel |= (255 - (255 - ca) * (255 - cb) / 255) << shift;
        }
        return pixel;
    }

    static int shown(ImageView view) {
        // The cast assumes the view holds a BitmapDrawable and throws ClassCastException
        // otherwise; the centre of a 400x400 bitmap is read at (200, 200).
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertNear(int expected, int actual) {
        // Only the three colour channels are compared, each within 2, which absorbs rounding in
        // blending and file encoding; the message prints both colours in hex.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected),
                    Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) <= 2);
        }
    }

    static int half(int over, int under) {
        // Integer mean per channel models an overlay drawn at alpha 0.5, for example
        // rgb(121,85,72) over PHOTO gives (110, 92, 86).
        return Color.rgb((Color.red(over) + Color.red(under)) / 2, (Color.green(over) + Color.green(under)) / 2,
                (Color.blue(over) + Color.blue(under)) / 2);
    }

    /** Taps Next; returns the editor's intent once the result is saved (and any ads have answered). */
    static Intent next(Activity activity, String ads) throws Exception {
        // A short idle lets the pending layout and image work settle before Next is tapped.
        Host.idleFor(50);
        activity.findViewById(R.id.imgButtonImage).performClick();
        // Saving runs asynchronously, so the test waits with peek, which leaves the intent in
        // place for the following get to consume.
        assertTrue(Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralEditingActivity.class.getName(), editor.getComponent().getClassName());
        // The "ads" flag the editor receives differs by screen: lens flare and colour filter
        // expect "yes", gradient and IES expect "no".
        assertEquals(ads, editor.getStringExtra("ads"));
        return editor;
    }

    static int savedCentre(Intent editor) {
        // The saved result is decoded from the path in the editor intent's "imagePath" extra.
        Bitmap saved = BitmapFactory.decodeFile(editor.getStringExtra("imagePath"));
        return saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
    }

    @Test
    public void lensFlareBlendsFlaresAndLaysGradients() throws Exception {
        int packColor = Color.rgb(10, 200, 30);
        // Adding a pack under LENS_CAT_ID before opening makes the list 7 rows, one more than the
        // six the other lens tests see, and the pack is row 6.
        Host.pack(MyConst.LENS_CAT_ID, "Rays", packColor);
        final LensFlareEffect lens = open(LensFlareEffect.class, 400, 400, 7);
        final ImageView third = lens.findViewById(R.id.thirdimage);

        Host.tapRow(list(lens), 0);
        // Row 0 must show the screen blend of the expected flare colour over the grey photo once
        // the background blend finishes.
        assertTrue(Host.idleUntil(() -> shown(third) == screen(PHOTO, Color.rgb(200, 80, 0))));
        Host.tapRow(list(lens), 6);
        assertTrue(Host.idleUntil(() -> shown(third) == screen(PHOTO, packColor)));
        // The chosen row is kept in a static field, so it can be read without holding the adapter.
        assertEquals(6, LensFlareEffectAdepter.possition);
        // Checkmarks are updated through rebinding, so the test idles before reading the view
        // holders; only the picked row shows one.
        Host.idleFor(50);
        assertEquals(View.VISIBLE, list(lens).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.checked).getVisibility());
        assertEquals(View.GONE, list(lens).findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.checked).getVisibility());

        lens.findViewById(R.id.FL_Gradient).performClick();
        // The Gradient tab swaps the adapter on the same RecyclerView, and its label takes the
        // primary colour.
        assertTrue(Host.idleUntil(() -> list(lens).getAdapter() instanceof GradientAdepter));
        assertEquals(ContextCompat.getColor(lens, R.color.colorPrimary), ((TextView) lens.findViewById(R.id.txt_gredient)).getCurrentTextColor());
        Host.tapRow(list(lens), 0);
        ImageView gradient = lens.findViewById(R.id.gradientimg);
        // The gradient layer is shown at half opacity over the flare result.
        assertEquals(View.VISIBLE, gradient.getVisibility());
        assertEquals(0.5f, gradient.getAlpha(), 0.001);

        lens.findViewById(R.id.more).performClick();
        // With the Gradient tab active, "more" opens the store on the gradient category rather
        // than the lens one.
        Intent store = shadowOf(lens).getNextStartedActivity();
        assertEquals(MyStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(MyConst.GRADIENT_ID, store.getIntExtra("Cat_id", 0));

        // The saved centre is gradient row 0 at half over the flare blend: screen(PHOTO,
        // rgb(10,200,30)) = (107, 222, 119), and half with (255, 87, 34) gives (181, 154, 76).
        assertNear(half(Color.rgb(255, 87, 34), screen(PHOTO, packColor)), savedCentre(next(lens, "yes")));
    }

    @Test
    public void gradientLaysAMovableHalfOpaqueOverlay() throws Exception {
        GradientEffectActivity gradient = open(GradientEffectActivity.class, 400, 400, 6);
        // Row 1 lays the gradient overlay at half opacity, and the saved centre is checked before
        // the overlay is dragged.
        Host.tapRow(list(gradient), 1);
        View overlay = gradient.findViewById(R.id.overlayImage);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0.5f, overlay.getAlpha(), 0.001);
        assertNear(half(Color.rgb(121, 85, 72), PHOTO), savedCentre(next(gradient, "no")));

        long t = SystemClock.uptimeMillis();
        // A drag from (50,50) to (80,70) must move the overlay by exactly (30, 20), so the
        // translation follows the finger delta.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 70, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 80, 70, 0));
        assertEquals(30f, overlay.getTranslationX(), 0.01);
        assertEquals(20f, overlay.getTranslationY(), 0.01);
    }

    @Test
    public void colorFilterLaysColourWithItsOpacityBar() throws Exception {
        ColorFilterEffect filter = open(ColorFilterEffect.class, 400, 400, 9);
        View bar = filter.findViewById(R.id.seekBarLayout);
        // The opacity bar stays hidden until a colour is picked, and a pick starts it at progress
        // 127 with alpha 0.5.
        assertEquals(View.GONE, bar.getVisibility());
        Host.tapRow(list(filter), 3);
        View overlay = filter.findViewById(R.id.overlayImage);
        SeekBar seekbar = filter.findViewById(R.id.seekbar);
        TextView label = filter.findViewById(R.id.txtProgress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(127, seekbar.getProgress());
        assertEquals(0.5f, overlay.getAlpha(), 0.001);

        // At progress 255 the overlay is fully opaque and the label reads "100%", so the saved
        // centre is the pure colour with no grey showing through.
        seekbar.setProgress(255);
        assertEquals(1f, overlay.getAlpha(), 0.001);
        assertEquals("100%", label.getText().toString());
        assertNear(Color.rgb(63, 81, 181), savedCentre(next(filter, "yes")));

        // The reset button beside the bar returns the progress to 127 and the label to "50%".
        filter.findViewById(R.id.seekbareset).performClick();
        assertEquals(127, seekbar.getProgress());
        assertEquals("50%", label.getText().toString());
    }

    @Test
    public void iesLightsBlendsAndSavesTheBlend() throws Exception {
        IesLightsEffect ies = open(IesLightsEffect.class, 400, 400, 6);
        final ImageView third = ies.findViewById(R.id.thirdimage);
        Host.tapRow(list(ies), 2);
        // Row 2 shows the screen blend of its light over the grey, and the saved file keeps that
        // blend.
        assertTrue(Host.idleUntil(() -> shown(third) == screen(PHOTO, Color.rgb(0, 120, 215))));
        assertNear(screen(PHOTO, Color.rgb(0, 120, 215)), savedCentre(next(ies, "no")));
    }

    @Test
    public void everyFifthPickWaitsForTheInterstitialChain() throws Exception {
        GradientEffectActivity gradient = open(GradientEffectActivity.class, 400, 400, 6);
        View wait = gradient.findViewById(R.id.adswait);
        ImageView overlay = gradient.findViewById(R.id.overlayImage);
        // Rows 1 to 4 are the first four picks, and none of them shows the ad wait view.
        for (int pick = 1; pick <= 4; pick++) {
            Host.tapRow(list(gradient), pick);
            assertEquals(View.GONE, wait.getVisibility());
        }
        // The fifth pick shows the wait view and keeps the previous pick's colour on screen; the
        // alpha is ORed in so that only RGB is compared.
        Host.tapRow(list(gradient), 0);
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertEquals(Color.rgb(205, 220, 57), shown(overlay) | 0xff000000);
        // Once the wait ends, the overlay shows the fifth pick's colour, and the sixth pick does
        // not wait.
        Host.idleFor(10);
        assertEquals(View.GONE, wait.getVisibility());
        assertEquals(Color.rgb(255, 87, 34), shown(overlay) | 0xff000000);
        Host.tapRow(list(gradient), 2);
        assertEquals(View.GONE, wait.getVisibility());

        // The count starts again on the newly opened screen: three flare picks and one gradient
        // pick pass, and the fifth pick overall, made on the Gradient tab, waits, so picks on both
        // tabs add to one count.
        LensFlareEffect lens = open(LensFlareEffect.class, 400, 400, 6);
        for (int pick = 0; pick < 3; pick++) {
            Host.tapRow(list(lens), pick);
        }
        lens.findViewById(R.id.FL_Gradient).performClick();
        Host.tapRow(list(lens), 0);
        assertEquals(View.GONE, lens.findViewById(R.id.adswait).getVisibility());
        Host.tapRow(list(lens), 1);
        assertEquals(View.VISIBLE, lens.findViewById(R.id.adswait).getVisibility());
    }

    @Test
    public void resetAndBackAskFirst() throws Exception {
        final IesLightsEffect ies = open(IesLightsEffect.class, 400, 400, 6);
        final ImageView third = ies.findViewById(R.id.thirdimage);
        Host.tapRow(list(ies), 0);
        // The wait ensures the blend has replaced the photo before reset is tried.
        assertTrue(Host.idleUntil(() -> shown(third) != PHOTO));

        ies.findViewById(R.id.imgReset).performClick();
        // Declining the confirmation keeps the effect and the selected row; accepting restores the
        // plain photo and clears the selection to -1.
        Host.answer(false);
        assertEquals(0, LensFlareEffectAdepter.possition);
        assertTrue(shown(third) != PHOTO);
        ies.findViewById(R.id.imgReset).performClick();
        Host.answer(true);
        assertEquals(PHOTO, shown(third));
        assertEquals(-1, LensFlareEffectAdepter.possition);

        // Back also asks first: declining keeps the screen, and accepting finishes it and opens
        // Home_Screen.
        ies.onBackPressed();
        Host.answer(false);
        assertFalse(ies.isFinishing());
        ies.onBackPressed();
        Host.answer(true);
        assertTrue(ies.isFinishing());
        assertEquals(Home_Screen.class.getName(), shadowOf(ies).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetClearsTheColourAndGradientOverlays() throws Exception {
        ColorFilterEffect filter = open(ColorFilterEffect.class, 400, 400, 9);
        Host.tapRow(list(filter), 0);
        filter.findViewById(R.id.imgReset).performClick();
        Host.answer(true);
        // Reset on the colour filter hides both the overlay and the opacity bar and clears the
        // static selection.
        assertEquals(View.GONE, filter.findViewById(R.id.overlayImage).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.seekBarLayout).getVisibility());
        assertEquals(-1, ColorFilterAdepter.possition);

        GradientEffectActivity gradient = open(GradientEffectActivity.class, 400, 400, 6);
        Host.tapRow(list(gradient), 0);
        gradient.findViewById(R.id.imgReset).performClick();
        Host.answer(true);
        assertEquals(View.GONE, gradient.findViewById(R.id.overlayImage).getVisibility());
        assertEquals(-1, GradientAdepter.possition);
    }

    @Test
    public void packScansListOverlaysWithoutPreviewsAndStoreLinks() throws Exception {
        // Two gradient packs bring the gradient list to 8 rows, and one colour filter pack brings
        // that list to 10; "Dawn" is added last and sits at row 7.
        Host.pack(MyConst.GRADIENT_ID, "Dusk", Color.MAGENTA);
        Host.pack(MyConst.COLOR_FILTER_CAT_ID, "Tint", Color.CYAN);
        String gradientOverlay = Host.pack(MyConst.GRADIENT_ID, "Dawn", Color.YELLOW);
        GradientEffectActivity gradient = open(GradientEffectActivity.class, 400, 400, 8);
        Host.tapRow(list(gradient), 7);
        assertEquals(Color.YELLOW, shown(gradient.findViewById(R.id.overlayImage)));
        // Host.pack returns the path of the pack's overlay file, whose name is the lower-cased
        // pack name followed by 1.
        assertTrue(gradientOverlay.endsWith("dawn1.png"));

        Activity[] screens = {gradient, open(ColorFilterEffect.class, 400, 400, 10), open(IesLightsEffect.class, 400, 400, 6)};
        // IES lights links to the store under LENS_CAT_ID, the same category as lens flare.
        int[] categories = {MyConst.GRADIENT_ID, MyConst.COLOR_FILTER_CAT_ID, MyConst.LENS_CAT_ID};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(R.id.more).performClick();
            assertEquals(categories[i], shadowOf(screens[i]).getNextStartedActivity().getIntExtra("Cat_id", 0));
        }
    }

    /** A pack downloaded in the store shows up on return, and the list changes only once its scan is done. */
    @Test
    public void rescansChangeTheShownListOnlyWhenDone() throws Exception {
        Class<?>[] screens = {GradientEffectActivity.class, ColorFilterEffect.class, IesLightsEffect.class, LensFlareEffect.class};
        int[] categories = {MyConst.GRADIENT_ID, MyConst.COLOR_FILTER_CAT_ID, MyConst.LENS_CAT_ID, MyConst.LENS_CAT_ID};
        int[] rows = {6, 9, 6, 7};
        // Background tasks are caught here instead of being run, so the rescan started on resume
        // stays pending until the test runs it.
        List<Runnable> held = new ArrayList<>();
        for (int s = 0; s < screens.length; s++) {
            Intent intent = new Intent().putExtra("CropImg", Host.imageFile("crop", 400, 400, PHOTO));
            @SuppressWarnings("unchecked")
            org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) screens[s], intent).setup();
            final RecyclerView list = list(screen.get());
            final int shown = rows[s];
            assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == shown));
            // The pack is added after the list is shown, so only a rescan on resume can pick it
            // up.
            Host.pack(categories[s], "New" + s, Color.RED);

            ShadowPausedAsyncTask.overrideExecutor(held::add);
            screen.pause().resume();
            assertEquals(shown, list.getAdapter().getItemCount());
            // On lens flare the Gradient tab is opened while the scan is held, and the count
            // compared from then on is the one shown after that switch.
            if (screens[s] == LensFlareEffect.class) {
                screen.get().findViewById(R.id.FL_Gradient).performClick();
            }
            final int before = list.getAdapter().getItemCount();
            // Running the held tasks on the test thread does not idle the main looper, so the list
            // must not change merely because the background work finished.
            while (!held.isEmpty()) {
                held.remove(0).run();
            }
            assertEquals(before, list.getAdapter().getItemCount());
            // Clearing the override restores normal execution for the next screen; after idling,
            // the list gains exactly the one new row.
            ShadowPausedAsyncTask.overrideExecutor(null);
            assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == before + 1));
        }
    }

    @Test
    public void imageViewsAreSizedByTheImageShape() throws Exception {
        // Each case is {file width, file height, expected view width, expected view height}; for
        // example, a 400x400 file is laid out at 950x950, not at its own size.
        int[][] cases = {
                {400, 1000, 480, 1378}, // tall and narrow
                {500, 1320, 500, 1378}, // tall, near 1378
                {500, 1100, 500, 1100}, // tall
                {800, 200, 918, 240},   // small wide
                {1000, 500, 1000, 500}, // wide
                {400, 400, 950, 950},   // near square
        };
        Class<?>[] screens = {LensFlareEffect.class, GradientEffectActivity.class, ColorFilterEffect.class, IesLightsEffect.class};
        int[] rows = {6, 6, 9, 6};
        for (int s = 0; s < screens.length; s++) {
            for (int[] c : cases) {
                @SuppressWarnings("unchecked")
                Activity activity = open((Class<Activity>) screens[s], c[0], c[1], rows[s]);
                RelativeLayout.LayoutParams main = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mainImageView).getLayoutParams();
                RelativeLayout.LayoutParams overlay = (RelativeLayout.LayoutParams) activity.findViewById(R.id.overlayImage).getLayoutParams();
                String name = screens[s].getSimpleName() + " " + c[0] + "x" + c[1];
                assertEquals(name, c[2], main.width);
                assertEquals(name, c[3], main.height);
                assertEquals(name, c[2], overlay.width);
                assertEquals(name, c[3], overlay.height);
                // The overlay must match the main image's size and be centred in its parent, so
                // the two stay aligned.
                assertEquals(name, RelativeLayout.TRUE, overlay.getRules()[RelativeLayout.CENTER_IN_PARENT]);
            }
        }
    }
}
