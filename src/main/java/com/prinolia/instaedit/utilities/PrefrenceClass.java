/*
 * Wraps the private "app_prefs" SharedPreferences, where the splash flag reads true and the rating
 * flag false until they are set.
 */
package com.prinolia.instaedit.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrenceClass {

    SharedPreferences preferences;

    public PrefrenceClass(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public void setKey(String key) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees the new value.
        preferences.edit().putString("key", key).apply();
    }

    public boolean getIsSplashVisible() {
        return preferences.getBoolean("isSplashVisible", true);
    }

    public void setIsSplashVisible(boolean visible) {
        preferences.edit().putBoolean("isSplashVisible", visible).apply();
    }

    public boolean getAlreadyRateApp() {
        return preferences.getBoolean("alreadyRateApp", false);
    }

    public void setAlreadyRateApp(boolean rated) {
        preferences.edit().putBoolean("alreadyRateApp", rated).apply();
    }
}
