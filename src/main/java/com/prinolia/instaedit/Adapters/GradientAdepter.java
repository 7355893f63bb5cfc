/*
 * Overlay list for gradients whose selection lives in a static field and whose picks go to a
 * setGradientOverLay listener.
 */
package com.prinolia.instaedit.Adapters;

import android.content.Context;

import java.util.ArrayList;

public class GradientAdepter extends OverlayAdepter {

    /**
     * Shared by every instance and kept across adapter rebuilds; -1 marks no row, since row
     * positions start at 0.
     */
    public static int possition = -1;

    public interface setGradientOverLay {
        void setGradientOverLay(int res, String path);
    }

    setGradientOverLay listner;

    public GradientAdepter(Context context, ArrayList<Integer> drawables, ArrayList<String> paths, setGradientOverLay listner) {
        super(context, drawables, paths);
        this.listner = listner;
    }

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
        listner.setGradientOverLay(res, path);
    }
}
