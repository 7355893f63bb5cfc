/*
 * Lists the downloadable items of one store category and downloads the item the user taps.
 * onCreate reads the category id from the launching intent and shows a banner ad. When online, it
 * posts a request whose endpoint and parameters depend on that id; offline, it shows a blocking
 * dialog that closes the activity. StoreListResponse parses the JSON reply into one of three
 * response fields, fills previewPath with preview image URLs and installs PreviewAdapter, wrapped
 * in a native ad adapter, on a two-column grid. PreviewAdapter uses one position to index both
 * previewPath and the parsed list, and runs DownloadStickersFromServerAsync behind a progress
 * dialog when a missing item is tapped.
 */
package com.prinolia.instaedit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinolia.instaedit.utilities.ConnectionDetector;
import com.prinolia.instaedit.utilities.DownloadStickersFromServerAsync;
import com.prinolia.instaedit.utilities.MyConst;
import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/*This activity provides download item from server data */
public class MyStoreActivity extends AppCompatActivity {

    /**
     * Category id from the intent extra "Cat_id", left at 0 when the activity starts without
     * extras. The request, parsing, binding and click code all branch on it, and it names the
     * category subfolder under the download path. displayWidth sizes the grid cells.
     */
    int catId, displayWidth, displatHeight;
    RecyclerView recyclerView;
    AsyncHttpClient asyncHttpClient;
    /**
     * Only one of these three fields is filled per reply, chosen by catId in StoreListResponse,
     * and the adapter must read the same one for the same catId.
     */
    LensWebResponse lensWebResponse;
    ColorFilterWebResponse colorFilterWebResponse;
    FilterEffectWebResponse filterEffectWebResponse;
    Bundle extras;
    RelativeLayout progress;
    ImageView imgButtonImage;
    /**
     * Preview image URLs, one per parsed item and in reply order, so an adapter position indexes
     * both this list and the parsed item list. It is only ever appended to, so it stays aligned
     * only while a single reply is processed.
     */
    ArrayList<String> previewPath = new ArrayList<>();
    TextView txtHeaderName;
    RelativeLayout AddRel;
    /**
     * Name and download URL of the most recently tapped item; both are overwritten on each tap
     * before the download task is built.
     */
    String finalPath, itemName;
    LinearLayout LIN_AD;
    AD_Class ads1;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_store);

        /*apply font to all views*/
        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));
        // Views must be looked up before txtHeaderName is written on the next lines.
        FindControls();
        ads1 = new AD_Class();
        txtHeaderName.setText("Our Store");
        // Without extras catId keeps 0, which matches none of the specific branches and goes
        // through the generic request branch.
        extras = getIntent().getExtras();
        if (extras != null) {
            catId = extras.getInt("Cat_id");
        }

        ads1.Fb_Banner_Ads(MyStoreActivity.this, findViewById(R.id.bannerAd));

        // The request is sent only when a connection is detected; otherwise the dialog's only
        // action leaves the activity.
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()) {
            Call_sticker_api();    //fetch item from server
        } else {
            showConnectionDialog();
        }

        // The screen size is read after the request is posted, but the grid is built only in the
        // response handler, and its view holders read displayWidth to size each cell.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displatHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

    }

    /**
     * Looks up the views used later; the header's image button is hidden on this screen.
     */
    public void FindControls() {
        recyclerView = findViewById(R.id.recycle);
        txtHeaderName = findViewById(R.id.txtHeaderName);
        progress = findViewById(R.id.progress);
        imgButtonImage = findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.GONE);
    }

    //alert dialog if internet not connect
    private void showConnectionDialog() {
        // Untitled, non-cancelable dialog, so the back key cannot dismiss it; its one button is
        // the only way out.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.no_internet_connection);
        CardView btn_okay = dialog.findViewById(R.id.btn_okay);
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first and the dialog then cancelled, so nothing of the
                // store stays on screen.
                finish();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Chooses the endpoint and parameters by catId. The color filter and filter categories send
     * cat_id, a fixed subcat_id and app_key to SINGLE_DATA_API_URL. Every other id, including ids
     * with no branch of their own, sends only cat_id and app_key to MAIN_API_URL. Each call
     * creates a new client and a new StoreListResponse.
     */
    public void Call_sticker_api() {        /*fetch sticker,fonts,etc api*/
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(this, true);

        if (catId == MyConst.COLOR_FILTER_CAT_ID) {
            RequestParams rp = new RequestParams();
            rp.put("cat_id", catId);
            rp.put("subcat_id", MyConst.COLOR_FILTER_SUBCAT_ID);
            rp.put("app_key", MyConst.APP_KEY);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.SINGLE_DATA_API_URL, rp, new StoreListResponse());
        } else if (catId == MyConst.FILTER_CAT_ID) {
            RequestParams rp = new RequestParams();
            rp.put("cat_id", catId);
            rp.put("subcat_id", MyConst.FILTER_SUBCAT_ID);
            rp.put("app_key", MyConst.APP_KEY);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.SINGLE_DATA_API_URL, rp, new StoreListResponse());
        } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
            RequestParams rp = new RequestParams();
            rp.put("cat_id", catId);
            rp.put("app_key", MyConst.APP_KEY);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL, rp, new StoreListResponse());
        } else if (catId == MyConst.STICKERS_CAT_ID) {
            RequestParams rp = new RequestParams();
            rp.put("cat_id", catId);
            rp.put("app_key", MyConst.APP_KEY);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL, rp, new StoreListResponse());
        } else if (catId == MyConst.SMILEYS_CAT_ID) {
            RequestParams rp = new RequestParams();
            rp.put("cat_id", catId);
            rp.put("app_key", MyConst.APP_KEY);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL, rp, new StoreListResponse());
        } else if (catId == MyConst.FONT_CAT_ID) {
            RequestParams rp = new RequestParams();
            rp.put("cat_id", catId);
            rp.put("app_key", MyConst.APP_KEY);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL, rp, new StoreListResponse());

        } else {
            RequestParams rp = new RequestParams();
            rp.put("cat_id", catId);
            rp.put("app_key", MyConst.APP_KEY);
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(MyConst.MAIN_API_URL, rp, new StoreListResponse());
        }
    }

    private void showDownloadDialog() {

    }

    /**
     * Resolves both paths with getCanonicalPath, which removes ".." segments, and accepts the file
     * only if it lies strictly inside the category folder. The appended separator stops a sibling
     * folder from matching: with a base of /d/5, /d/55/a is rejected, and a name such as ../6/a
     * resolves to /d/6/a and is rejected too. The base folder itself fails because it lacks the
     * trailing separator. An IOException also yields false.
     */
    private boolean isInDownloadFolder(File file) {
        try {
            String base = new File(MyConst.getSDCardDownloadPath() + catId).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Grid adapter over previewPath. Each position also indexes the parsed list chosen by catId,
     * which is already filled because the adapter is only created after parsing.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The same cell layout is used for every category.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_leak_cat, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            // Loads the preview URL with Glide, then shows the tr_lay overlay only when the item's
            // entry under the download folder is missing. Views are recycled, so both branches set
            // visibility; a catId with no branch leaves whatever state the recycled view had.
            Glide.with(MyStoreActivity.this).load(previewPath.get(position)).into(holder.imageView);

            // The font, lens, gradient, typography, sticker and smiley branches read
            // lensWebResponse, and the color filter and filter branches read their own responses.
            // The checked path is the download path plus catId plus "/" plus the item name, the
            // same shape the click handler builds.
            if (catId == MyConst.FONT_CAT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + lensWebResponse.stickerData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);

                }
            } else if (catId == MyConst.LENS_CAT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + lensWebResponse.stickerData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);

                }
            } else if (catId == MyConst.GRADIENT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + lensWebResponse.stickerData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + colorFilterWebResponse.stickerSingleData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.FILTER_CAT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + filterEffectWebResponse.stickerSingleData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + lensWebResponse.stickerData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);

                }
            } else if (catId == MyConst.STICKERS_CAT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + lensWebResponse.stickerData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            } else if (catId == MyConst.SMILEYS_CAT_ID) {
                File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + lensWebResponse.stickerData.get(position).itemName);
                if (direct.exists()) {
                    holder.tr_lay.setVisibility(View.GONE);
                } else {
                    holder.tr_lay.setVisibility(View.VISIBLE);
                }
            }
            // On tap, takes the item name from the same list used for binding, checks the
            // resulting path, then either reports an existing download or offers a new one.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // itemName is an activity field, so a catId matching no branch leaves the name
                    // from the previous tap in place.
                    if (catId == MyConst.FONT_CAT_ID) {
                        itemName = lensWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.LENS_CAT_ID) {
                        itemName = lensWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.GRADIENT_ID) {
                        itemName = lensWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                        itemName = colorFilterWebResponse.stickerSingleData.get(position).itemName;
                    } else if (catId == MyConst.FILTER_CAT_ID) {
                        itemName = filterEffectWebResponse.stickerSingleData.get(position).itemName;
                    } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                        itemName = lensWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.STICKERS_CAT_ID) {
                        itemName = lensWebResponse.stickerData.get(position).itemName;
                    } else if (catId == MyConst.SMILEYS_CAT_ID) {
                        itemName = lensWebResponse.stickerData.get(position).itemName;
                    }

                    // Same path shape as the bind check; a name resolving outside the category
                    // folder makes the tap do nothing.
                    File direct = new File(MyConst.getSDCardDownloadPath() + catId + "/" + itemName);
                    if (!isInDownloadFolder(direct)) {
                        return;
                    }
                    // An existing entry counts as already fetched, so no dialog or task is
                    // created.
                    if (direct.exists()) {
                        Toast.makeText(getApplicationContext(), "Already Downloaded!", Toast.LENGTH_LONG).show();
                    } else {

                        /*Alert dialog for download item*/
                        final Dialog dialog = new Dialog(MyStoreActivity.this);
                        // The dialog is non-cancelable and is shown only when the task reports it
                        // has started; it closes on failure or through the Finish button.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.download);
                        final ActionProcessButton apb = dialog.findViewById(R.id.btnDownload);
                        TextView headerText = dialog.findViewById(R.id.txtHeaderName);
                        AD_Class ads = new AD_Class();

                        // A separate ad instance fills the dialog's native_ads container.
                        ads.Fb_Banner_AD_250(MyStoreActivity.this, dialog.findViewById(R.id.native_ads));

                        // Header text per category; a catId with no branch keeps the layout's own
                        // header text.
                        if (catId == MyConst.LENS_CAT_ID) {
                            headerText.setText("Download Lens");
                        } else if (catId == MyConst.GRADIENT_ID) {
                            headerText.setText("Download Gradient");
                        } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                            headerText.setText("Download Color");
                        } else if (catId == MyConst.STICKERS_CAT_ID) {
                            headerText.setText("Download Sticker");
                        } else if (catId == MyConst.FILTER_CAT_ID) {
                            headerText.setText("Download Filter");
                        } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                            headerText.setText("Download Typography");
                        } else if (catId == MyConst.SMILEYS_CAT_ID) {
                            headerText.setText("Download Smileys");
                        } else if (catId == MyConst.FONT_CAT_ID) {
                            headerText.setText("Download Font");
                        }

                        apb.setColorScheme(ContextCompat.getColor(getApplicationContext(), R.color.green),
                                ContextCompat.getColor(getApplicationContext(), R.color.full_black),
                                ContextCompat.getColor(getApplicationContext(), R.color.green), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                        // Taps do nothing until the button label reads "Finish", which the
                        // completion callback sets; the dialog and the activity then both close.
                        apb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View textView) {
                                if (apb.getText().equals("Finish")) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        });


                        // Builds the zip URL from the fixed content base plus the item's zipFile,
                        // encoding only spaces: "packs/a b.zip" becomes ".../packs/a%20b.zip". It
                        // then starts the download task with this activity, the URL, catId and
                        // itemName. Any exception before execute is printed, and because the
                        // dialog is only shown from onTaskStarted it never appears.
                        try {
                            if (catId == MyConst.LENS_CAT_ID) {
                                finalPath = "https://content.example/admin/" + lensWebResponse.stickerData.get(position).zipFile.replace(" ", "%20");
                            } else if (catId == MyConst.GRADIENT_ID) {
                                finalPath = "https://content.example/admin/" + lensWebResponse.stickerData.get(position).zipFile.replace(" ", "%20");
                            } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                                finalPath = "https://content.example/admin/" + colorFilterWebResponse.stickerSingleData.get(position).zipFile.replace(" ", "%20");
                            } else if (catId == MyConst.FILTER_CAT_ID) {
                                finalPath = "https://content.example/admin/" + filterEffectWebResponse.stickerSingleData.get(position).zipFile.replace(" ", "%20");
                            } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                                finalPath = "https://content.example/admin/" + lensWebResponse.stickerData.get(position).zipFile.replace(" ", "%20");
                            } else if (catId == MyConst.STICKERS_CAT_ID) {
                                finalPath = "https://content.example/admin/" + lensWebResponse.stickerData.get(position).zipFile.replace(" ", "%20");
                            } else if (catId == MyConst.SMILEYS_CAT_ID) {
                                finalPath = "https://content.example/admin/" + lensWebResponse.stickerData.get(position).zipFile.replace(" ", "%20");
                            } else if (catId == MyConst.FONT_CAT_ID) {
                                finalPath = "https://content.example/admin/" + lensWebResponse.stickerData.get(position).zipFile.replace(" ", "%20");
                            }
                            /*task call to download item*/
                            (new DownloadStickersFromServerAsync(MyStoreActivity.this, finalPath, catId, itemName, new DownloadStickersFromServerAsync.OnTaskStateListner() {
                                @Override
                                public void onTaskStarted() {
                                    dialog.show();
                                    apb.setProgress(5);
                                }

                                @Override
                                public void onTaskRunning() {
                                    apb.setText(R.string.text_progress);
                                }

                                @Override
                                public void onTaskCompleted() {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            apb.setText(R.string.text_finish);
                                            apb.setProgress(100);
                                        }
                                    }, 3000);
                                }

                                @Override
                                public void onTaskFail() {
                                    dialog.dismiss();
                                }
                            })).execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return previewPath.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView imageView;
            RelativeLayout tr_lay;

            /**
             * Builds a square card half the screen width, centered in its parent: on a 1080 px
             * wide screen the card is 540 by 540. Elevation is set to zero.
             */
            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                cardView = itemView.findViewById(R.id.cardView);
                imageView = itemView.findViewById(R.id.previewImage);
                tr_lay = itemView.findViewById(R.id.tr_lay);
                int width = (int) (displayWidth / 2f);

                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, width);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);

                cardView.setLayoutParams(rl);
                cardView.setCardElevation(0);
            }
        }
    }

    /*Fetch item from this API*/
    public class StoreListResponse extends AsyncHttpResponseHandler {

        /**
         * Runs when the server answers with a success status. The body is decoded as a String with
         * the platform default charset and parsed with Gson into the response type for catId. One
         * preview URL per item, spaces encoded as %20, is appended to previewPath. Parse errors
         * are caught and logged, and the grid is still built from whatever URLs were added before
         * the error.
         */
        @SuppressLint("StaticFieldLeak")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {

                String Data = new String(responseBody);
                Log.d("StoreList", "Success");

                // Lens, gradient, typography, sticker, smiley and font replies all use
                // LensWebResponse and its stickerData list. Color filter and filter replies use
                // stickerSingleData in their own types. A catId matching none of these adds
                // nothing.
                if (catId == MyConst.LENS_CAT_ID) {
                    Gson gson = new Gson();
                    lensWebResponse = gson.fromJson(Data, LensWebResponse.class);
                    for (int i = 0; i < lensWebResponse.stickerData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + lensWebResponse.stickerData.get(i).previewImage.replace(" ", "%20"));
                    }

                } else if (catId == MyConst.GRADIENT_ID) {
                    Gson gson = new Gson();
                    lensWebResponse = gson.fromJson(Data, LensWebResponse.class);
                    for (int i = 0; i < lensWebResponse.stickerData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + lensWebResponse.stickerData.get(i).previewImage.replace(" ", "%20"));
                    }

                } else if (catId == MyConst.COLOR_FILTER_CAT_ID) {
                    Gson gson = new Gson();
                    colorFilterWebResponse = gson.fromJson(Data, ColorFilterWebResponse.class);
                    for (int i = 0; i < colorFilterWebResponse.stickerSingleData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + colorFilterWebResponse.stickerSingleData.get(i).previewImage.replace(" ", "%20"));
                    }

                } else if (catId == MyConst.FILTER_CAT_ID) {
                    Gson gson = new Gson();
                    filterEffectWebResponse = gson.fromJson(Data, FilterEffectWebResponse.class);
                    for (int i = 0; i < filterEffectWebResponse.stickerSingleData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + filterEffectWebResponse.stickerSingleData.get(i).previewImage.replace(" ", "%20"));
                    }

                } else if (catId == MyConst.TYPOGRAPHY_CAT_ID) {
                    Gson gson = new Gson();
                    lensWebResponse = gson.fromJson(Data, LensWebResponse.class);
                    for (int i = 0; i < lensWebResponse.stickerData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + lensWebResponse.stickerData.get(i).previewImage.replace(" ", "%20"));
                    }

                } else if (catId == MyConst.STICKERS_CAT_ID) {
                    Gson gson = new Gson();
                    lensWebResponse = gson.fromJson(Data, LensWebResponse.class);
                    for (int i = 0; i < lensWebResponse.stickerData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + lensWebResponse.stickerData.get(i).previewImage.replace(" ", "%20"));
                    }

                } else if (catId == MyConst.SMILEYS_CAT_ID) {
                    Gson gson = new Gson();
                    lensWebResponse = gson.fromJson(Data, LensWebResponse.class);
                    for (int i = 0; i < lensWebResponse.stickerData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + lensWebResponse.stickerData.get(i).previewImage.replace(" ", "%20"));
                    }

                } else if (catId == MyConst.FONT_CAT_ID) {
                    Gson gson = new Gson();
                    lensWebResponse = gson.fromJson(Data, LensWebResponse.class);
                    for (int i = 0; i < lensWebResponse.stickerData.size(); i++) {
                        previewPath.add("https://content.example/admin/" + lensWebResponse.stickerData.get(i).previewImage.replace(" ", "%20"));
                    }

                }

            } catch (Exception e) {
                Log.d("StoreList", "" + e);
            }

            // Builds a two-column grid and wraps the item adapter so that a native ad is inserted
            // every 4 items, spanning a full row of this grid manager. The ad unit id comes from
            // the "ads_data" preferences.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MyStoreActivity.this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            PreviewAdapter adapter = new PreviewAdapter();

            sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
            String nativeId = sharedPreferences.getString("FB_NATIVE_ID", "");
            FBNativeAdAdaptertwo fbNativeAdAdapter = FBNativeAdAdaptertwo.Builder.with(nativeId, adapter)
                    .adItemInterval(4)
                    .enableSpanRow(gridLayoutManager)
                    .build();
            recyclerView.setAdapter(fbNativeAdAdapter);

            // The loading indicator is hidden only after the adapter has been installed.
            progress.setVisibility(View.GONE);

        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.d("StoreList", "Failed");
            progress.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Could not load the store, please try again", Toast.LENGTH_LONG).show();

        }
    }
}
