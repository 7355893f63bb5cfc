/*
 * Saves ad-network keys from a webservide_adskey response into the private "ads_data"
 * SharedPreferences file. ADs_IDs_set empties the file, stores the context's editor and the
 * response in fields, then calls set_Id. set_Id maps each AdMob, FaceBook or StartApp entry to a
 * fixed preference key. set_Id depends on those fields, so ADs_IDs_set has to run first.
 */
package com.prinolia.instaedit;

import android.content.Context;
import android.content.SharedPreferences;

public class ADs_IDs {
    webservide_adskey ad;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    /**
     * Clearing and committing first means keys missing from the new response do not survive from
     * an earlier save.
     */
    public void ADs_IDs_set(Context context, webservide_adskey ad) {

        sharedPreferences = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.ad = ad;
        editor.clear();
        editor.commit();

        set_Id();


    }

    /**
     * Needs ad and editor from ADs_IDs_set; called before that, the null fields throw. Entries
     * whose name or sname matches no case are skipped. A repeated pair overwrites the earlier
     * value, because the last putString for a key wins.
     */
    public void set_Id() {
        for (webservide_adskey.AdkeyDatum data : ad.adkeyData) {

            // A switch on a String throws NullPointerException when the value is null, so every
            // entry needs a non-null name and sname.
            switch (data.name) {

                case "AdMob":

                    switch (data.sname) {

                        case "Banner":
                            editor.putString("AM_BANNER_ID", data.keyData);
                            break;

                        case "Interstitial":
                            editor.putString("AM_INTERSTITIAL_ID", data.keyData);
                            break;
                        case "Rewarded Video":
                            editor.putString("ADMOB_REVERDED_VIDEO", data.keyData);
                            break;
                        case "Native Banner":
                            editor.putString("ADMOB_NATIVE_ADVANCE", data.keyData);
                            break;
                    }

                    break;
                case "FaceBook":

                    switch (data.sname) {

                        case "Banner":
                            editor.putString("FB_BANNER_ID", data.keyData);
                            break;

                        case "Interstitial":
                            editor.putString("FB_INTERSTITIAL_ID", data.keyData);
                            break;
                        case "Native":
                            editor.putString("FB_NATIVE_ID", data.keyData);
                            break;

                        case "Native Banner":
                            editor.putString("FB_NATIVE_BANNER_ID", data.keyData);
                            break;
                    }
                    break;

                case "StartApp":

                    switch (data.sname) {

                        case "App ID":
                            editor.putString("STARTAPP_ID", data.keyData);
                            // Only the StartApp "App ID" entry also carries revStatus, which is
                            // saved as rating_status.
                            editor.putString("rating_status", data.revStatus);
                            break;
                    }
                    break;

            }
        }
        // One synchronous commit writes every key gathered in the loop.
        editor.commit();

    }

}
