/*
 * Tests MyStoreActivity, the pack store, against the running content server. Every category must
 * list two packs. A gradient pack downloaded from the store must unzip into the download folder
 * and then appear in GradientEffectActivity's list. A missing zip must leave no folder behind, and
 * a name with path steps must be refused. A failed listing and a missing network must each be
 * reported. Finally, FBNativeAdAdaptertwo must slot full-width ad rows into a grid.
 */
package com.prinolia.instaedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.prinolia.instaedit.utilities.MyConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StoreTest {

    @Before
    public void setUp() throws Exception {
        Host.startServers();
    }

    /** Opens the store as an effect screen's "more" does, once the category is listed. */
    static MyStoreActivity open(int catId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStoreActivity.class).putExtra("Cat_id", catId);
        final MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class, intent).setup().get();
        // open treats the progress view turning GONE as the sign that the listing has been
        // handled, waiting up to about 15 s.
        assertTrue(Host.idleUntil(() -> store.findViewById(R.id.progress).getVisibility() == View.GONE));
        return store;
    }

    /**
     * The 50 ms idle lets the RecyclerView lay out; findViewHolderForAdapterPosition returns null
     * for a row not laid out, so position must be on screen.
     */
    static View pack(MyStoreActivity store, int position) {
        RecyclerView list = store.findViewById(R.id.recycle);
        Host.idleFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void everyCategoryListsItsPacks() throws Exception {
        int[] categories = {MyConst.LENS_CAT_ID, MyConst.GRADIENT_ID, MyConst.COLOR_FILTER_CAT_ID, MyConst.FILTER_CAT_ID,
                MyConst.TYPOGRAPHY_CAT_ID, MyConst.STICKERS_CAT_ID, MyConst.SMILEYS_CAT_ID, MyConst.FONT_CAT_ID};
        for (int catId : categories) {
            MyStoreActivity store = open(catId);
            assertEquals("Our Store", ((TextView) store.findViewById(R.id.txtHeaderName)).getText().toString());
            assertEquals(2, store.previewPath.size());
            // The first preview must be an HTTPS uploads URL under the category id, shaped like
            // .../uploads/<catId>/<folder>/preview.png, where folder is letters, digits or
            // underscores.
            assertTrue(store.previewPath.get(0), store.previewPath.get(0).matches("https://content\\.example/admin/uploads/" + catId + "/\\w+/preview\\.png"));
            assertEquals(2, ((RecyclerView) store.findViewById(R.id.recycle)).getAdapter().getItemCount());
        }
    }

    @Test
    public void downloadUnzipsThePackAndItListsInItsScreen() throws Exception {
        // The gradient screen gets a 300x300 grey crop. Its "more" intent is captured and the
        // screen is paused and stopped, so resuming it later acts like coming back from the store.
        ActivityController<GradientEffectActivity> effect = Robolectric.buildActivity(GradientEffectActivity.class,
                new Intent().putExtra("CropImg", Host.imageFile("crop", 300, 300, Color.GRAY))).setup();
        effect.get().findViewById(R.id.more).performClick();
        Intent more = shadowOf(effect.get()).getNextStartedActivity();
        effect.pause().stop();

        final MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class, more).setup().get();
        assertTrue(Host.idleUntil(() -> store.previewPath.size() == 2));
        View ocean = pack(store, 0);
        assertEquals(View.VISIBLE, ocean.findViewById(R.id.tr_lay).getVisibility());
        ocean.findViewById(R.id.previewImage).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Download Gradient", ((TextView) dialog.findViewById(R.id.txtHeaderName)).getText().toString());
        final ActionProcessButton button = dialog.findViewById(R.id.btnDownload);
        // Progress is 5 as the dialog opens. The text switches to text_progress while downloading,
        // and ocean2.png appearing shows the zip was unpacked into <download
        // path><GRADIENT_ID>/Ocean.
        assertEquals(5, button.getProgress());
        assertTrue(Host.idleUntil(() -> button.getText().toString().equals(store.getString(R.string.text_progress))));
        final File folder = new File(MyConst.getSDCardDownloadPath() + MyConst.GRADIENT_ID + "/Ocean");
        assertTrue(Host.idleUntil(() -> new File(folder, "ocean2.png").isFile()));
        assertTrue(new File(folder, "preview.png").isFile());
        // After 3 s more the button reads Finish at 100; tapping it closes the dialog and finishes
        // the store.
        Host.idleFor(3000);
        assertEquals("Finish", button.getText().toString());
        assertEquals(100, button.getProgress());
        button.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(store.isFinishing());

        effect.start().resume();
        RecyclerView list = effect.get().findViewById(R.id.light_main_rView);
        // Waiting for 8 items checks that the downloaded pack now feeds the effect screen's list.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 8));

        // Tapping the same pack again only toasts "Already Downloaded!". A freshly opened gradient
        // store hides that pack's tr_lay, which was visible before the download.
        pack(store, 0).findViewById(R.id.previewImage).performClick();
        assertEquals("Already Downloaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pack(open(MyConst.GRADIENT_ID), 0).findViewById(R.id.tr_lay).getVisibility());
    }

    @Test
    public void failedDownloadLeavesNoFolderAndOddNamesAreRefused() throws Exception {
        MyStoreActivity store = open(MyConst.COLOR_FILTER_CAT_ID);
        // Pointing the first pack's zip at a file the server lacks makes the download fail. The
        // dialog must close by itself and the category folder must be absent or empty, with no
        // partial Cool folder. The store must stay open.
        store.colorFilterWebResponse.stickerSingleData.get(0).zipFile = "uploads/3/Gone.zip";
        pack(store, 0).findViewById(R.id.previewImage).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.idleUntil(() -> !dialog.isShowing()));
        File category = new File(MyConst.getSDCardDownloadPath() + MyConst.COLOR_FILTER_CAT_ID);
        assertFalse(new File(category, "Cool").exists());
        assertTrue(category.list() == null || category.list().length == 0);
        assertFalse(store.isFinishing());

        // An item name with ../ steps would resolve outside the category folder. Tapping it must
        // open no new dialog and show no toast, so the latest dialog is still the one from the
        // failed download.
        store.colorFilterWebResponse.stickerSingleData.get(1).itemName = "../../escape";
        pack(store, 1).findViewById(R.id.previewImage).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConnectionOrListTheStoreSaysSo() throws Exception {
        MyStoreActivity listing = Robolectric.buildActivity(MyStoreActivity.class,
                new Intent().putExtra("Cat_id", MyConst.GRADIENT_ID)).setup().get();
        // onFailure is called directly to stand for a failed listing: the spinner goes away and a
        // toast asks to try again.
        listing.new StoreListResponse().onFailure(503, null, null, new java.io.IOException("unreachable"));
        assertEquals(View.GONE, listing.findViewById(R.id.progress).getVisibility());
        assertEquals("Could not load the store, please try again", ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the store shows a dialog at setup; its okay button closes it and
        // finishes the store.
        shadowOf(manager).setActiveNetworkInfo(null);
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class,
                new Intent().putExtra("Cat_id", MyConst.LENS_CAT_ID)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_okay).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(store.isFinishing());
    }

    @Test
    public void adSlotsComeAfterEveryFourthPackAndSpanTheRow() {
        final List<Integer> bound = new ArrayList<>();
        // A plain adapter of 9 rows that records each position it binds.
        RecyclerView.Adapter<RecyclerView.ViewHolder> packs = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bound.add(position);
            }

            @Override
            public int getItemCount() {
                return 9;
            }
        };
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        // With an ad after every 4 items in a 2-column grid, 9 packs become 11 rows. Packs 0-3 sit
        // at rows 0-3, an ad at 4, packs 4-7 at 5-8, an ad at 9, and pack 8 at 10. Ad rows span
        // both columns, pack rows one.
        FBNativeAdAdaptertwo adapter = FBNativeAdAdaptertwo.Builder.with("placement", packs).adItemInterval(4).enableSpanRow(grid).build();
        assertEquals(11, adapter.getItemCount());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        for (int position = 0; position < 11; position++) {
            boolean ad = position == 4 || position == 9;
            assertEquals(ad ? FBNativeAdAdaptertwo.TYPE_AD : 0, adapter.getItemViewType(position));
            assertEquals(ad ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(position));
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            if (ad) {
                // The ad's native load answers no fill on the main looper, so after a short idle
                // the slot measures 0 high at 360 px wide.
                Host.idleFor(10);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                assertEquals(0, holder.itemView.getMeasuredHeight());
            }
        }
        // Each pack row is forwarded to packs with its position shifted back past the ads, so 0 to
        // 8 are bound once each in order; ad rows bind nothing there.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8), bound);
    }
}
