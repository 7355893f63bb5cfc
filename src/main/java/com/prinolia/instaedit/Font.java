/*
 * A single font is loaded from the assets on the first applyAllView call, cached on its enum
 * constant, and then walked down a view tree, set on every TextView found.
 */
package com.prinolia.instaedit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's fonts, read once from the assets and set on every TextView under a group.
 */
public enum Font {
    FONT_BALOO("fonts/Baloo-Regular.ttf");

    private final String asset;
    /**
     * Loaded lazily on the first applyAllView call and reused after that, so the asset is read at
     * most once per constant.
     */
    private Typeface typeface;

    Font(String asset) {
        this.asset = asset;
    }

    public void applyAllView(Context context, ViewGroup group) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons and edit fields are TextView subclasses, so they get the font as well.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                // Recursion reaches TextViews nested at any depth.
                applyAllView(context, (ViewGroup) child);
            }
        }
    }
}
