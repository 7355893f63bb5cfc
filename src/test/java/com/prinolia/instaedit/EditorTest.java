/*
 * Robolectric tests of the editor and save screens, driving them through clicks, activity results
 * and dialogs as a user would. Native graphics mode makes saved bitmaps hold real pixels, so the
 * tests check colours at known points, and the qualifier fixes the screen size. The helpers chain
 * together: openEditor reaches the editor from the colour filter screen, writeText round-trips
 * through TextEditActivity, done saves and decodes the result, and list waits for a tab's
 * RecyclerView to fill.
 */
package com.prinolia.instaedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.PrefrenceClass;
import com.prinolia.instaedit.utilities.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditorTest {

    /**
     * Grey of the test photo; the saved corner pixel is compared with it, or with a blend of it,
     * to show what covers that point.
     */
    static final int PHOTO = Color.rgb(100, 100, 100);

    /** From the colour filter screen's Next to the editor, as the app joins them. */
    static GeneralEditingActivity openEditor() throws Exception {
        ColorFilterEffect filter = EffectScreensTest.open(ColorFilterEffect.class, 300, 300, 9);
        Intent editorIntent = EffectScreensTest.next(filter, "yes");
        ActivityController<GeneralEditingActivity> controller = Robolectric.buildActivity(GeneralEditingActivity.class, editorIntent).create();
        GeneralEditingActivity editor = controller.get();
        // After create alone the waiting view is shown; after the rest of the lifecycle and
        // Host.idleFor(50) it must be gone.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adswait).getVisibility());
        controller.start().postCreate(null).resume().visible();
        Host.idleFor(50);
        assertEquals(View.GONE, editor.findViewById(R.id.adswait).getVisibility());
        return editor;
    }

    /** Writes text through TextEditActivity as the user would, and hands the result back. */
    static void writeText(GeneralEditingActivity editor, String expectedOld, String text) {
        editor.findViewById(R.id.txtText).performClick();
        // The text screen is started for a result, and its request intent is reused to build
        // TextEditActivity, so the new screen sees the same extras.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor passes the text currently selected, which is empty when a new text is being
        // made.
        assertEquals(expectedOld, request.intent.getStringExtra("text"));
        // A start for result is also queued as a plain start; draining it stops done from seeing
        // this activity instead of SaveScreen.
        shadowOf(editor).getNextStartedActivity();
        TextEditActivity edit = Robolectric.buildActivity(TextEditActivity.class, request.intent).setup().get();
        ((EditText) edit.findViewById(R.id.editText)).setText(text);
        // imgButtonImage confirms the edit and must finish the text screen.
        edit.findViewById(R.id.imgButtonImage).performClick();
        assertTrue(edit.isFinishing());
        // Delivers TextEditActivity's result code and intent to the editor's onActivityResult.
        shadowOf(editor).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    static Bitmap done(GeneralEditingActivity editor) throws Exception {
        Host.idleFor(50);
        editor.findViewById(R.id.imgButtonImage).performClick();
        // Saving may run in posted work, so the test waits for any activity start before reading
        // it.
        assertTrue(Host.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null));
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveScreen.class.getName(), save.getComponent().getClassName());
        // A path under the MyWork folder shows the edit was saved where MyWork lists its photos.
        String path = save.getStringExtra("imagePath");
        assertTrue(path.startsWith(MyConst.getMyWorkPath()));
        // Decoding the saved file tests what was written to disk, not what is on screen.
        return BitmapFactory.decodeFile(path);
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Waits until the list has an adapter with exactly rows items; every tab used here fills this
     * one RecyclerView.
     */
    static RecyclerView list(Activity editor, int rows) throws Exception {
        RecyclerView list = editor.findViewById(R.id.light_main_rView);
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
        return list;
    }

    @Test
    public void textIsPlacedAndReplacedOnThePhoto() throws Exception {
        GeneralEditingActivity editor = openEditor();
        ViewGroup container = editor.findViewById(R.id.imageContainerLayout);
        int views = container.getChildCount();
        writeText(editor, "", "Hi");
        assertEquals(views + 1, container.getChildCount());
        TextView text = (TextView) container.getChildAt(views);
        assertEquals("Hi", text.getText().toString());

        writeText(editor, "Hi", "WWWW");
        // Editing with "Hi" passed in changes the same TextView instead of adding another.
        assertEquals(views + 1, container.getChildCount());
        assertEquals("WWWW", text.getText().toString());

        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 40, 0));
        // A down at y 10 and a move to y 40 drag the text by 40 − 10 = 30.
        assertEquals(30f, text.getTranslationY(), 0.01);

        Bitmap saved = done(editor);
        int primary = ContextCompat.getColor(editor, R.color.colorPrimary);
        boolean found = false;
        for (int x = 0; x < saved.getWidth() && !found; x++) {
            for (int y = 0; y < saved.getHeight() && !found; y++) {
                // Any single pixel equal to colorPrimary counts as proof that the text was drawn
                // into the saved image.
                found = saved.getPixel(x, y) == primary;
            }
        }
        assertTrue("no text pixels in the saved photo", found);
        assertEquals(PHOTO, saved.getPixel(2, 2));

        // Tapping the photo clears the selection, so the next text starts empty and is added as a
        // second child.
        editor.findViewById(R.id.mainImageView).performClick();
        writeText(editor, "", "Second");
        assertEquals(views + 2, container.getChildCount());
    }

    @Test
    public void blankTextIsRefused() {
        TextEditActivity edit = Robolectric.buildActivity(TextEditActivity.class, new Intent().putExtra("text", "")).setup().get();
        ((EditText) edit.findViewById(R.id.editText)).setText("   ");
        edit.findViewById(R.id.imgButtonImage).performClick();
        assertEquals("Please Add Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void stickersSmileysAndTypographyGoOnThePhoto() throws Exception {
        Host.pack(MyConst.STICKERS_CAT_ID, "Hearts", Color.RED);
        Host.pack(MyConst.SMILEYS_CAT_ID, "Happy", Color.YELLOW);
        Host.pack(MyConst.TYPOGRAPHY_CAT_ID, "Hello", Color.BLUE);
        GeneralEditingActivity editor = openEditor();
        ViewGroup container = editor.findViewById(R.id.imageContainerLayout);
        int views = container.getChildCount();
        // The stickers list is the one shown first, and tapping its single row adds a
        // TouchImageView to the container.
        Host.tapRow(list(editor, 1), 0);
        assertTrue(container.getChildAt(views) instanceof TouchImageView);
        // The sticker covers the centre, so the saved centre pixel has the pack's colour.
        assertEquals(Color.RED, centre(done(editor)));

        int[] tabs = {R.id.txtSmiley, R.id.txtTypography};
        int[] colors = {Color.YELLOW, Color.BLUE};
        int[] categories = {MyConst.SMILEYS_CAT_ID, MyConst.TYPOGRAPHY_CAT_ID};
        for (int i = 0; i < tabs.length; i++) {
            editor.findViewById(tabs[i]).performClick();
            Host.idleFor(10);
            Host.tapRow(list(editor, 1), 0);
            // Each new overlay lands on top, so the centre shows the latest pack's colour.
            assertEquals(colors[i], centre(done(editor)));
            editor.findViewById(R.id.more).performClick();
            // More starts an activity carrying the current tab's category as Cat_id.
            assertEquals(categories[i], shadowOf(editor).getNextStartedActivity().getIntExtra("Cat_id", 0));
        }
    }

    @Test
    public void fontAndFilterPacks() throws Exception {
        File font = new File(MyConst.getSDCardDownloadPath() + MyConst.FONT_CAT_ID + "/Bold");
        Host.pack(MyConst.FONT_CAT_ID, "Bold", Color.BLACK);
        // The font pack is reshaped: bold1.png is removed and a real TTF is copied in as Bold.ttf,
        // named after the pack.
        new File(font, "bold1.png").delete();
        Files.copy(new File("stubs/content/8/DejaVuBold/DejaVuBold.ttf").toPath(), new File(font, "Bold.ttf").toPath());
        Host.pack(MyConst.FILTER_CAT_ID, "Mono", Color.WHITE);

        GeneralEditingActivity editor = openEditor();
        writeText(editor, "", "Font");
        TextView text = editor.selectedText;
        Typeface before = text.getTypeface();
        editor.findViewById(R.id.txtFont).performClick();
        Host.tapRow(list(editor, 1), 0);
        // Only checks that a new Typeface object was set, not which font it is.
        assertNotSame(before, text.getTypeface());

        editor.findViewById(R.id.txtFilter).performClick();
        Host.idleFor(10);
        Host.tapRow(list(editor, 1), 0);
        ImageView filter = editor.findViewById(R.id.filterImage);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // The saved corner is expected near EffectScreensTest.half of white and PHOTO, within the
        // tolerance of assertNear.
        EffectScreensTest.assertNear(EffectScreensTest.half(Color.WHITE, PHOTO), done(editor).getPixel(2, 2));
    }

    @Test
    public void backAsksBeforeGoingHome() throws Exception {
        GeneralEditingActivity editor = Robolectric.buildActivity(GeneralEditingActivity.class,
                new Intent().putExtra("imagePath", Host.imageFile("e", 50, 50, PHOTO)).putExtra("ads", "no")).setup().get();
        assertEquals(View.GONE, editor.findViewById(R.id.adswait).getVisibility());
        editor.onBackPressed();
        // Answering no keeps the editor open; answering yes finishes it and starts Home_Screen.
        Host.answer(false);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        Host.answer(true);
        assertTrue(editor.isFinishing());
        assertEquals(Home_Screen.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    SaveScreen openSaveScreen() throws Exception {
        Host.forgetFileProviderRoots();
        File work = new File(MyConst.getMyWorkPath(), "work.png");
        work.getParentFile().mkdirs();
        // Moves a 40×40 green image into the MyWork folder and opens SaveScreen on that path.
        new File(Host.imageFile("w", 40, 40, Color.GREEN)).renameTo(work);
        return Robolectric.buildActivity(SaveScreen.class, new Intent().putExtra("imagePath", work.getAbsolutePath())).setup().get();
    }

    @Test
    public void saveScreenPreviewsAndShares() throws Exception {
        SaveScreen save = openSaveScreen();
        Bitmap preview = ((android.graphics.drawable.BitmapDrawable) ((ImageView) save.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        // (20, 20) is the centre of the 40×40 preview.
        assertEquals(Color.GREEN, preview.getPixel(20, 20));

        // With checkActivities on, startActivity throws when no app resolves the intent, so the
        // imgWhatsup button reports the app as missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        save.findViewById(R.id.imgWhatsup).performClick();
        assertEquals("Application is not Installed.", ShadowToast.getTextOfLatestToast());

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        // Registers a package that accepts ACTION_SEND of any type, so the imgInsta share now
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(instagram, filter);
        save.findViewById(R.id.imgInsta).performClick();
        Intent share = shadowOf(save).getNextStartedActivity();
        assertEquals("com.instagram.android", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI's authority is the package name, the same authority that
        // MyWork.shareWork uses.
        assertEquals("com.prinolia.instaedit", uri.getAuthority());

        // Turned off again so the chooser starts without needing a resolving activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        save.findViewById(R.id.imgMoreApp).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(save).getNextStartedActivity().getAction());
    }

    @Test
    public void saveScreenRatingDecidesTheWayHome() throws Exception {
        SaveScreen save = openSaveScreen();
        save.findViewById(R.id.imgButtonImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnsubmit).performClick();
        // Submitting without a rating keeps the dialog open.
        assertEquals("Please Rate App...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Each round starts with the flag cleared, since the last round shows that a set flag
        // skips the dialog.
        new PrefrenceClass(save).setAlreadyRateApp(false);
        save.onBackPressed();
        Host.rate(ShadowDialog.getLatestDialog(), 3);
        assertEquals(Home_Screen.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        // A rating of 3 only goes home, and nothing else is started.
        assertNull(shadowOf(save).getNextStartedActivity());

        new PrefrenceClass(save).setAlreadyRateApp(false);
        save.onBackPressed();
        Host.rate(ShadowDialog.getLatestDialog(), 4);
        // A rating of 4 first starts an ACTION_VIEW intent, then Home_Screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(save).getNextStartedActivity().getAction());
        assertEquals(Home_Screen.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());

        new PrefrenceClass(save).setAlreadyRateApp(false);
        save.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).performClick();
        Intent home = shadowOf(save).getNextStartedActivity();
        // Cancel goes home with exactly NEW_TASK and CLEAR_TASK, which clear the task that held
        // the earlier screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        new PrefrenceClass(save).setAlreadyRateApp(true);
        // With the flag set, Done skips the dialog, goes home and finishes this screen.
        save.findViewById(R.id.imgButtonImage).performClick();
        home = shadowOf(save).getNextStartedActivity();
        assertEquals(Home_Screen.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(save.isFinishing());
    }
}
