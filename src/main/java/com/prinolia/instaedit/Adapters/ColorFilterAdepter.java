/*
 * Overlay list whose row selection is kept in a static field and whose picks go to a setOverLay
 * listener.
 */
package com.prinolia.instaedit.Adapters;

import android.content.Context;

import java.util.ArrayList;

public class ColorFilterAdepter extends OverlayAdepter {

    /**
     * Static, so all instances of this adapter share it and a new adapter still marks the last
     * pick; -1 matches no row.
     */
    public static int possition = -1;

    public interface setOverLay {
        void setOverLay(int res, String path);
    }

    setOverLay listner;

    public ColorFilterAdepter(Context context, ArrayList<Integer> drawables, ArrayList<String> paths, setOverLay listner) {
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
        listner.setOverLay(res, path);
    }
}
