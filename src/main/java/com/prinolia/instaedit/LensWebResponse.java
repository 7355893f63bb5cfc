/*
 * Gson model for a JSON reply holding a sticker_data array, each element mapped to StickerDatum
 * through its snake_case keys.
 */
package com.prinolia.instaedit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LensWebResponse {

    @Expose
    @SerializedName("sticker_data")
    public List<StickerDatum> stickerData = null;

    /**
     * Every field is a String, including ids and flag-like keys such as free_paid, isDeleted and
     * isActive, so callers compare text rather than numbers or booleans.
     */
    public class StickerDatum {

        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("item_name")
        public String itemName;
        @Expose
        @SerializedName("preview_image")
        public String previewImage;
        @Expose
        @SerializedName("zip_file")
        public String zipFile;
        @Expose
        @SerializedName("promo_image")
        public String promoImage;
        @Expose
        @SerializedName("free_paid")
        public String freePaid;
        @Expose
        @SerializedName("category_name")
        public String categoryName;
        @Expose
        @SerializedName("subcat_id")
        public String subcatId;
        @Expose
        @SerializedName("sub_category_name")
        public String subCategoryName;
        @Expose
        @SerializedName("isDeleted")
        public String isDeleted;
        @Expose
        @SerializedName("isActive")
        public String isActive;

    }
}
