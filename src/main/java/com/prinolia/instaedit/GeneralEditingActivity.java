/*
 * The editor draws its layers into imageContainerLayout: the main image, a half-transparent filter
 * view, draggable stickers and text views. The category tabs set catId and call setAdapterData,
 * which scans that category's download folder in the background and rebuilds the bottom list. A
 * pick goes to setItem, which sets a font, a filter or adds a sticker depending on catId. Text is
 * edited in TextEditActivity and comes back through onActivityResult into selectedText. Done saves
 * the container as a bitmap and opens SaveScreen. With "ads" = "yes" the Facebook interstitial is
 * tried first, with AdMob as the fallback.
 */
package com.prinolia.instaedit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.prinolia.instaedit.Adapters.OverlayAdepter;
import com.prinolia.instaedit.utilities.MyConst;
import com.prinolia.instaedit.utilities.TouchImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * The editor: texts, stickers, smileys, typography, fonts and filters over the image at
 * "imagePath"; Done saves it all into My Work and opens SaveScreen.
 */
public class GeneralEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The request code that onActivityResult checks to tell a text result from any other.
     */
    static final int TEXT_REQUEST = 21;

    RelativeLayout imageContainerLayout, adswait;
    ImageView mainImageView, filterImage, imgButtonImage;
    TextView txtText, txtSticker, txtSmiley, txtTypography, txtFont, txtFilter;
    LinearLayout more;
    RecyclerView light_main_rView;
    LottieAnimationView store;
    AD_Class ads1;

    /**
     * The category the list shows and that setItem acts on; it starts on stickers.
     */
    int catId = MyConst.STICKERS_CAT_ID;
    ArrayList<String> itemPath = new ArrayList<>();
    /**
     * For fonts, fontPath.get(i) is the .ttf file that goes with the preview at itemPath.get(i).
     */
    ArrayList<String> fontPath = new ArrayList<>();
    /**
     * The selected row of the current list; reset to -1 each time the list is rebuilt.
     */
    int possition = -1;
    /**
     * The text view the next text result or font pick applies to; null makes the next text result
     * create a new one.
     */
    TextView selectedText;
    /**
     * Raw screen coordinates of the last touch event, used to compute drag deltas.
     */
    float lastX, lastY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_editing);
        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));
        FindControls();

        mainImageView.setImageBitmap(MyConst.getBitmapFromPath(getIntent().getStringExtra("imagePath")));

        ads1 = new AD_Class();
        // The Facebook banner loads on every open, whatever the "ads" extra says.
        ads1.Fb_Banner_Ads(this, findViewById(R.id.bannerAd));
        if ("yes".equals(getIntent().getStringExtra("ads"))) {
            adswait.setVisibility(View.VISIBLE);
            ads1.Fb_Interstitial(this, new AD_Class.OnAdsListner() {
                @Override
                public void onAdsLoaded(Ad ad) {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsDismissed() {
                    adswait.setVisibility(View.GONE);
                }

                @Override
                public void onAdsFailedToLoad(int errorCode) {
                    // Whichever network answers, every outcome only hides the overlay; the editor
                    // stays open.
                    ads1.Admob_interstitial(GeneralEditingActivity.this, new AD_Class.OnAdsListner() {
                        @Override
                        public void onAdsLoaded(Ad ad) {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsDismissed() {
                            adswait.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {
                            adswait.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        // Loaded by name from the assets and played once as the store button's animation.
        store.setAnimationFromJson(MyConst.readJSONFromAsset(this, "store"), "store");
        store.playAnimation();
    }

    private void FindControls() {
        imageContainerLayout = findViewById(R.id.imageContainerLayout);
        adswait = findViewById(R.id.adswait);
        mainImageView = findViewById(R.id.mainImageView);
        filterImage = findViewById(R.id.filterImage);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        txtText = findViewById(R.id.txtText);
        txtSticker = findViewById(R.id.txtSticker);
        txtSmiley = findViewById(R.id.txtSmiley);
        txtTypography = findViewById(R.id.txtTypography);
        txtFont = findViewById(R.id.txtFont);
        txtFilter = findViewById(R.id.txtFilter);
        more = findViewById(R.id.more);
        light_main_rView = findViewById(R.id.light_main_rView);
        store = findViewById(R.id.store);

        // The list scrolls horizontally.
        light_main_rView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mainImageView.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        txtText.setOnClickListener(this);
        txtSticker.setOnClickListener(this);
        txtSmiley.setOnClickListener(this);
        txtTypography.setOnClickListener(this);
        txtFont.setOnClickListener(this);
        txtFilter.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    /* the images of the packs downloaded into catId's folder; for fonts, each pack's preview and .ttf */
    @SuppressLint("StaticFieldLeak")
    private void setAdapterData() {
        // Captured so a scan that finishes after the user has switched tabs can tell it is stale.
        final int scanned = catId;
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> fonts = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                // listFiles returns null when the folder is missing, which leaves the list empty.
                File[] packs = new File(MyConst.getSDCardDownloadPath() + scanned + "/").listFiles();
                if (packs == null) {
                    return null;
                }
                for (File pack : packs) {
                    File[] files = pack.listFiles();
                    if (files == null) {
                        continue;
                    }
                    String preview = null, font = null;
                    for (File f : files) {
                        boolean isPreview = f.getName().equals("preview.png") || f.getName().equals("preview.jpg");
                        // Outside fonts, every file in a pack except its preview is an item.
                        if (scanned != MyConst.FONT_CAT_ID && !isPreview) {
                            items.add(f.getAbsolutePath());
                        } else if (isPreview) {
                            preview = f.getAbsolutePath();
                        } else if (f.getName().endsWith(".ttf")) {
                            font = f.getAbsolutePath();
                        }
                    }
                    // A font pack counts only if it has both a preview and a .ttf; with more than
                    // one .ttf the last one listed wins.
                    if (scanned == MyConst.FONT_CAT_ID && preview != null && font != null) {
                        items.add(preview);
                        fonts.add(font);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // A newer tab switch has started its own scan, so this result is dropped.
                if (scanned != catId) {
                    return;
                }
                itemPath = items;
                fontPath = fonts;
                possition = -1;
                // With no drawables, every row is a file, so onPicked always gets (0, path).
                light_main_rView.setAdapter(new OverlayAdepter(GeneralEditingActivity.this, new ArrayList<Integer>(), itemPath) {
                    @Override
                    protected int getSelected() {
                        return possition;
                    }

                    @Override
                    protected void setSelected(int row) {
                        possition = row;
                    }

                    @Override
                    protected void onPicked(int res, String path) {
                        setItem(path);
                    }
                });
            }
        }.execute();
    }

    void setItem(String path) {
        if (catId == MyConst.FONT_CAT_ID) {
            if (selectedText != null) {
                // indexOf finds the row of the picked preview, and the same index in fontPath
                // gives its .ttf; with no text selected the pick does nothing.
                selectedText.setTypeface(Typeface.createFromFile(fontPath.get(itemPath.indexOf(path))));
            }
        } else if (catId == MyConst.FILTER_CAT_ID) {
            filterImage.setImageBitmap(MyConst.getImage(this, path));
            filterImage.setVisibility(View.VISIBLE);
            // The filter sits at half opacity over the main image; a new pick replaces the
            // previous one.
            filterImage.setAlpha(0.5f);
        } else {
            // 96dp converted to pixels for this screen; at density 2.0 that is 192 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
            TouchImageView sticker = new TouchImageView(this);
            sticker.setImageBitmap(MyConst.getImage(this, path));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Each pick adds another centered sticker, so picks stack rather than replace.
            imageContainerLayout.addView(sticker, params);
        }
    }

    void showCategory(int id, TextView tab) {
        catId = id;
        for (TextView t : new TextView[]{txtSticker, txtSmiley, txtTypography, txtFont, txtFilter}) {
            // Only the chosen tab takes the primary color; the rest are set to black.
            t.setTextColor(ContextCompat.getColor(this, t == tab ? R.color.colorPrimary : R.color.full_black));
        }
        setAdapterData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on each return, so packs downloaded in the store appear without reopening the
        // editor.
        setAdapterData();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainImageView:
                // Tapping the image deselects the text, so the next text edit creates a new view.
                selectedText = null;
                break;
            case R.id.txtText:
                Intent text = new Intent(this, TextEditActivity.class);
                // Sends the selected text so it can be edited, or an empty string for a new one.
                text.putExtra("text", selectedText == null ? "" : selectedText.getText().toString());
                startActivityForResult(text, TEXT_REQUEST);
                break;
            case R.id.txtSticker:
                showCategory(MyConst.STICKERS_CAT_ID, txtSticker);
                break;
            case R.id.txtSmiley:
                showCategory(MyConst.SMILEYS_CAT_ID, txtSmiley);
                break;
            case R.id.txtTypography:
                showCategory(MyConst.TYPOGRAPHY_CAT_ID, txtTypography);
                break;
            case R.id.txtFont:
                showCategory(MyConst.FONT_CAT_ID, txtFont);
                break;
            case R.id.txtFilter:
                showCategory(MyConst.FILTER_CAT_ID, txtFilter);
                break;
            case R.id.more:
                Intent storeIntent = new Intent(getApplicationContext(), MyStoreActivity.class);
                // The store opens on the category currently shown.
                storeIntent.putExtra("Cat_id", catId);
                startActivity(storeIntent);
                break;
            case R.id.imgButtonImage:
                new AsyncTask<Void, Void, Void>() {
                    String path;

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // The whole container is rendered, so stickers, texts and the filter are
                        // saved together with the image.
                        path = MyConst.saveBitmap(MyConst.getBitmapFromView(imageContainerLayout), new File(MyConst.getMyWorkPath()));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        Intent intent = new Intent(GeneralEditingActivity.this, SaveScreen.class);
                        intent.putExtra("imagePath", path);
                        startActivity(intent);
                    }
                }.execute();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TEXT_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The first result, or the first after deselecting, creates a centered 32sp text view that
        // can be dragged.
        if (selectedText == null) {
            selectedText = new TextView(this);
            selectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            selectedText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageContainerLayout.addView(selectedText, params);
            selectedText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Touching a text view selects it for the next edit or font pick.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        selectedText = (TextView) view;
                    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        // Raw coordinates ignore the view's own translation; a move from x 100 to
                        // 130 shifts it right by 30.
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    // Updated on every event, so the first move measures from the down position.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // Consuming the down event is what makes the move events arrive here.
                    return true;
                }
            });
        }
        selectedText.setText(data.getStringExtra("result_string"));
    }

    @Override
    public void onBackPressed() {
        MyConst.showGoHomeDialog(this, new MyConst.OnResetListner() {
            @Override
            public void onReset() {
                startActivity(new Intent(GeneralEditingActivity.this, Home_Screen.class));
                finish();
                // Runs after finish so the home screen slides in with these animations.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each destroy has its own try, so a missing interstitial does not stop the banner from
        // being released.
        try {
            ads1.FbinterstitialDistory();
        } catch (Exception e) {
        }
        try {
            ads1.FbBannerDestory();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
