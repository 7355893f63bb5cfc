/*
 * Gson model for a web response holding a list of downloadable items, each mapped from snake_case
 * JSON keys; every field is kept as a String.
 */
package com.prinolia.instaedit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ColorFilterWebResponse {

    /**
     * Stays null when the JSON has no "sticker_single_data" key.
     */
    @SerializedName("sticker_single_data")
    @Expose
    public List<StickerSingleDatum> stickerSingleData = null;

    public class StickerSingleDatum {

        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("category_name")
        @Expose
        public String categoryName;
        @SerializedName("id")
        @Expose
        public String id;
        /**
         * isActive, isDeleted and free_paid are kept as the strings sent, not parsed into
         * booleans.
         */
        @SerializedName("isActive")
        @Expose
        public String isActive;
        @SerializedName("isDeleted")
        @Expose
        public String isDeleted;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("promo_image")
        @Expose
        public String promoImage;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        @SerializedName("sub_category_name")
        @Expose
        public String subCategoryName;
        @SerializedName("free_paid")
        @Expose
        public String freePaid;
    }
}
