/*
 * Gson model of the ad-key response: a top-level "adkey_data" array whose entries each carry four
 * string fields, matched by their @SerializedName keys.
 */
package com.prinolia.instaedit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservide_adskey {

    /**
     * Stays null when the response has no "adkey_data" key.
     */
    @SerializedName("adkey_data")
    @Expose
    public List<AdkeyDatum> adkeyData = null;

    public class AdkeyDatum {

        @SerializedName("key_data")
        @Expose
        public String keyData;
        @SerializedName("sname")
        @Expose
        public String sname;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;

    }
}
