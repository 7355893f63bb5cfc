/*
 * The wrapper places an ad slot at every position where (position + 1) is a multiple of
 * adItemInterval + 1, and maps the other positions back to the wrapped adapter's indexes. With
 * interval 4 and 10 items there are 12 rows: 0-3 are items 0-3, 4 is an ad, 5-8 are items 4-7, 9
 * is an ad, and 10-11 are items 8-9. Each time a slot is bound it clears itself and loads a fresh
 * Facebook native ad into it. Instances come only from Builder, and an optional GridLayoutManager
 * gives ad slots the full row width.
 */
package com.prinolia.instaedit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

/**
 * Shows the wrapped adapter's items with a Facebook native-ad slot after every adItemInterval of
 * them. A slot whose ad fails to load stays empty and takes no room.
 */
public class FBNativeAdAdaptertwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The wrapped adapter's view types must not use 900, or its rows would be built as ad slots.
     */
    static final int TYPE_AD = 900;

    String placementId;
    RecyclerView.Adapter adapter;
    /**
     * Must be above zero, since getItemCount divides by it; the Builder leaves it at 0 unless
     * adItemInterval is called.
     */
    int adItemInterval;

    private FBNativeAdAdaptertwo(Builder builder) {
        placementId = builder.placementId;
        adapter = builder.adapter;
        adItemInterval = builder.adItemInterval;
        if (builder.gridLayoutManager != null) {
            final int spanCount = builder.gridLayoutManager.getSpanCount();
            // In a grid an ad slot spans every column; other rows take one column.
            builder.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isAdPosition(position) ? spanCount : 1;
                }
            });
        }
    }

    /**
     * With interval 4, positions 4, 9 and 14 are ads because 5, 10 and 15 divide by 5.
     */
    boolean isAdPosition(int position) {
        return (position + 1) % (adItemInterval + 1) == 0;
    }

    int itemPosition(int position) {
        // Subtracts the ad slots that come before this position: position 7 with interval 4 has 7
        // / 5 = 1 ad before it, so it shows item 6.
        return position - position / (adItemInterval + 1);
    }

    @Override
    public int getItemCount() {
        int items = adapter.getItemCount();
        // Adds one slot per full group of items; 8 items with interval 4 give 10 rows, the last of
        // them an ad.
        return items + items / adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_AD : adapter.getItemViewType(itemPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            RelativeLayout slot = new RelativeLayout(parent.getContext());
            // MATCH_PARENT width and WRAP_CONTENT height let an empty slot collapse to zero
            // height.
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(slot) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * The wrapped adapter is held as a raw type, so handing it a generic holder is an unchecked
     * call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAdPosition(position)) {
            adapter.onBindViewHolder(holder, itemPosition(position));
            return;
        }
        final RelativeLayout slot = (RelativeLayout) holder.itemView;
        // The holder may be recycled from another ad position, so the previous ad view is removed
        // before loading.
        slot.removeAllViews();
        final NativeAd nativeAd = new NativeAd(slot.getContext(), placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load leaves the slot empty so it takes no space.
                slot.removeAllViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(slot.getContext(), nativeAd);
                slot.addView(adView);
            }
        });
        nativeAd.loadAd();
    }

    public static class Builder {
        String placementId;
        RecyclerView.Adapter adapter;
        int adItemInterval;
        GridLayoutManager gridLayoutManager;

        /**
         * Starts a builder with the placement id and the adapter to wrap; the interval and grid
         * come from the other setters.
         */
        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            Builder builder = new Builder();
            builder.placementId = placementId;
            builder.adapter = adapter;
            return builder;
        }

        public Builder adItemInterval(int interval) {
            adItemInterval = interval;
            return this;
        }

        public Builder enableSpanRow(GridLayoutManager layoutManager) {
            gridLayoutManager = layoutManager;
            return this;
        }

        public FBNativeAdAdaptertwo build() {
            return new FBNativeAdAdaptertwo(this);
        }
    }
}
