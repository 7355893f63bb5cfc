/*
 * Robolectric tests for Home_Screen: its banner slider and timer, the effect tiles' path through
 * gallery pick and CropNew, the storage permission request, the rating gate, the bundled-pack copy
 * service, My Work, the back-press rating dialog, the link tiles and the native ad fallback. setUp
 * builds a fresh Home before each test. galleryAnswer installs a content provider that resolves
 * the picked URI to a file path, and pickAndCrop feeds that answer to Home, drives CropNew to its
 * result and returns the intent Home then starts.
 */
package com.prinolia.instaedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.PrefrenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenTest {

    /**
     * Rebuilt by setUp before every test, so no test sees another's started intents or dialogs.
     */
    Home_Screen home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(Home_Screen.class).setup().get();
    }

    /** The gallery's part: a picked image whose DATA column holds its file. */
    Intent galleryAnswer(final String path) {
        // Registered under the "gallery" authority so that queries on the returned URI land here;
        // the row holds one value, so MatrixCursor rejects any projection that asks for more than
        // one column.
        ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Every query gets the same single-row answer, whatever the URI, selection or
                // order.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{path});
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // The path part is not read by the provider; only the authority routes the query.
        return new Intent().setData(Uri.parse("content://gallery/images/7"));
    }

    /** Picks and crops through the tile, as a user would, and returns the effect screen's intent. */
    Intent pickAndCrop(int tile, String expectedAds) throws Exception {
        // Storage must already be granted, or the tile requests permission instead of starting the
        // pick.
        home.findViewById(tile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        String photo = Host.imageFile("photo", 200, 100, Color.BLUE);
        // The 200x100 blue file comes back as the gallery's answer through the fake provider.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, galleryAnswer(photo));

        // Home must pass the resolved file path and the tile's ads flag on to CropNew.
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropNew.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo, crop.intent.getStringExtra("picturePath"));
        assertEquals(expectedAds, crop.intent.getStringExtra("ads"));
        CropNew cropNew = Robolectric.buildActivity(CropNew.class, crop.intent).setup().get();
        // The idles give CropNew time to load the image and then to write the crop after Next.
        Host.idleFor(100);
        cropNew.findViewById(R.id.imgButtonImage).performClick();
        Host.idleFor(100);
        assertTrue(cropNew.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropNew).getResultCode());
        Intent result = shadowOf(cropNew).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("result_path"));
        // The crop keeps the blue centre and trims the width to strictly between 100 and 200
        // pixels.
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
        assertTrue(cropped.getWidth() < 200 && cropped.getWidth() > 100);

        // Handing the crop result back makes Home start the effect screen with the cropped path as
        // "CropImg".
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, result);
        Intent effect = shadowOf(home).getNextStartedActivity();
        assertEquals(result.getStringExtra("result_path"), effect.getStringExtra("CropImg"));
        return effect;
    }

    @Test
    public void sliderShowsBannersAndTimerMovesItUntilDestroyed() throws Exception {
        final ViewPager pager = home.findViewById(R.id.viewpager1);
        // The slider has three pages, and the first one is drawn to a bitmap to check its colour
        // at (5, 5).
        assertEquals(3, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals(Color.rgb(33, 150, 243), MyConst.getBitmapFromView(page).getPixel(5, 5));
        // The timer advances one page at a time and wraps from the last page back to 0.
        assertTrue(Host.idleUntil(() -> pager.getCurrentItem() == 1));
        assertTrue(Host.idleUntil(() -> pager.getCurrentItem() == 2));
        assertTrue(Host.idleUntil(() -> pager.getCurrentItem() == 0));

        // The thread set is taken before a second Home is built, so only threads that Home creates
        // are checked.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ActivityController<Home_Screen> other = Robolectric.buildActivity(Home_Screen.class).setup();
        other.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer threads are named "Timer-" plus a number, so any new one must end
            // within five seconds after the activity is destroyed.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void effectTilesGoThroughPickAndCropToTheirScreens() throws Exception {
        Host.grantStorage();
        // Each tile leads to its own screen, with the ads flag the test expects for that tile.
        assertEquals(GradientEffectActivity.class.getName(), pickAndCrop(R.id.LL_Gradient, "no").getComponent().getClassName());
        assertEquals(ColorFilterEffect.class.getName(), pickAndCrop(R.id.LL_ColorFilter, "yes").getComponent().getClassName());
        assertEquals(IesLightsEffect.class.getName(), pickAndCrop(R.id.LL_ibs_light, "no").getComponent().getClassName());
        assertEquals(LensFlareEffect.class.getName(), pickAndCrop(R.id.LL_lensFlare, "yes").getComponent().getClassName());
    }

    @Test
    public void tileAsksForStorageThenPicks() {
        home.findViewById(R.id.LL_ColorFilter).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The request carries at least two permissions, and the second is write storage;
        // Robolectric records the request as a started activity.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        // A partial grant starts nothing, and only when both are granted does the pending pick
        // start.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void lensTileRatingGateAndCropBack() throws Exception {
        Host.grantStorage();
        // With "rating_status" set to "1" and the app not yet rated, the lens tile shows the
        // rating dialog instead of picking.
        home.getSharedPreferences("ads_data", 0).edit().putString("rating_status", "1").commit();
        home.findViewById(R.id.LL_lensFlare).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Cancelling only closes the dialog and starts nothing.
        rating.findViewById(R.id.btncancel).performClick();
        assertFalse(rating.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Once the app is marked as rated, the same tile goes straight to the gallery pick.
        new PrefrenceClass(home).setAlreadyRateApp(true);
        home.findViewById(R.id.LL_lensFlare).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, galleryAnswer(Host.imageFile("p", 50, 50, Color.RED)));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        CropNew cropNew = Robolectric.buildActivity(CropNew.class, crop.intent).setup().get();
        // Backing out of CropNew finishes it with RESULT_CANCELED.
        cropNew.onBackPressed();
        assertTrue(cropNew.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropNew).getResultCode());
        // The loop drains the activities started earlier so that the following assertNull sees
        // only what the cancelled result starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what was started before the crop screen answered
        }
        // A cancelled crop result must start no effect screen.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void firstStartCopiesBundledPackOnce() throws Exception {
        // The Home built in setUp started the copy service on first run, and the test runs it by
        // hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CopyZipService.class.getName(), service.getComponent().getClassName());
        CopyZipService copy = Robolectric.buildService(CopyZipService.class, service).create().startCommand(0, 1).get();
        final File overlay = new File(MyConst.getSDCardDownloadPath() + MyConst.LENS_CAT_ID + "/Glow/glow1.png");
        // The service stops itself when it is done, leaving the Glow pack's overlay and preview
        // under the lens category folder.
        assertTrue(Host.idleUntil(() -> shadowOf(copy).isStoppedBySelf()));
        assertTrue(overlay.isFile());
        assertTrue(new File(overlay.getParentFile(), "preview.png").isFile());

        // A later start of Home must not start the service again, so the copy happens only once.
        Robolectric.buildActivity(Home_Screen.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void myWorkListsSharesAndDeletesSavedPhotos() throws Exception {
        Host.forgetFileProviderRoots();
        File older = new File(MyConst.getMyWorkPath(), "older.png");
        File newer = new File(MyConst.getMyWorkPath(), "newer.png");
        older.getParentFile().mkdirs();
        new File(Host.imageFile("a", 20, 20, Color.RED)).renameTo(older);
        new File(Host.imageFile("b", 20, 20, Color.GREEN)).renameTo(newer);
        // Setting an old timestamp makes "older" sort after "newer", whose timestamp is the
        // current time.
        older.setLastModified(1000000L);

        home.findViewById(R.id.LL_Mywork).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("My Work", ((TextView) dialog.findViewById(R.id.dailog_title)).getText().toString());
        // Continuing shows the ad wait view briefly, and only then is My Work opened.
        dialog.findViewById(R.id.cont).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adswait).getVisibility());
        Host.idleFor(10);
        assertEquals(View.GONE, home.findViewById(R.id.adswait).getVisibility());
        MyWork myWork = Host.next(home, MyWork.class);

        RecyclerView list = myWork.findViewById(R.id.myWorkList);
        Host.idleFor(10);
        // Both files are listed, newest first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(newer, myWork.works.get(0));

        list.getChildAt(0).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(myWork).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo is shared through a chooser as a content URI whose authority is the app
        // package.
        assertEquals("com.prinolia.instaedit", uri.getAuthority());

        // Deleting removes the file from disk and its row from the list, leaving the older photo
        // first.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(older, myWork.works.get(0));
    }

    /**
     * Each call presses back and returns whatever dialog was shown most recently.
     */
    Dialog backRating() {
        home.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backRatingDialogBranches() {
        Dialog dialog = backRating();
        // Submitting without choosing stars shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please Rate App...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The rated flag is cleared before each branch so that back shows the dialog again,
        // whatever the previous branch saved.
        new PrefrenceClass(home).setAlreadyRateApp(false);
        dialog = backRating();
        dialog.findViewById(R.id.btn_feedback).performClick();
        assertFalse(dialog.isShowing());
        // Feedback opens a chooser around a mailto SENDTO intent.
        Intent feedback = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());

        new PrefrenceClass(home).setAlreadyRateApp(false);
        dialog = backRating();
        // A rating of 2 closes the dialog, starts nothing and marks the app as rated.
        Host.rate(dialog, 2);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(new PrefrenceClass(home).getAlreadyRateApp());

        new PrefrenceClass(home).setAlreadyRateApp(false);
        dialog = backRating();
        // A rating of 5 opens the store listing for the package and then starts Home_Screen again.
        Host.rate(dialog, 5);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.prinolia.instaedit", store.getData().getQueryParameter("id"));
        assertEquals(Home_Screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        new PrefrenceClass(home).setAlreadyRateApp(false);
        // Cancel from the back dialog opens MyStoreActivity.
        backRating().findViewById(R.id.btncancel).performClick();
        assertEquals(MyStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        new PrefrenceClass(home).setAlreadyRateApp(true);
        // Once the app is rated, back shows no new dialog and goes straight to MyStoreActivity.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MyStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkTilesAndPrivacyPolicy() {
        home.findViewById(R.id.LL_Rateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.prinolia.instaedit", rate.getData().getQueryParameter("id"));
        home.findViewById(R.id.LL_Add).performClick();
        // The Add tile and the More Apps tile both open the same MORE_APPS address.
        assertEquals(Home_Screen.MORE_APPS, shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.LL_More_aaps).performClick();
        assertEquals(Home_Screen.MORE_APPS, shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.LL_privacy).performClick();
        // The privacy tile finishes Home, and backing out of the policy screen starts Home again.
        assertTrue(home.isFinishing());
        Privacy_policy policy = Host.next(home, Privacy_policy.class);
        assertTrue(((TextView) policy.findViewById(R.id.txtPolicy)).getText().toString().startsWith("Privacy Policy"));
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertEquals(Home_Screen.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdSlotFallsBackToTheSlider() {
        Host.idleFor(10);
        // When the native ad does not fill, its box stays hidden and the slider and dots remain
        // visible, while the ad view itself still exists.
        assertEquals(View.GONE, home.findViewById(R.id.ad_box).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewpager1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.dotsLayout1).getVisibility());
        assertNotNull(home.findViewById(R.id.native_ads));
    }
}
