package com.prinolia.instaedit.Adapters;

import android.content.Context;

import java.util.ArrayList;

public class GradientAdepter extends OverlayAdepter {

    public static int possition = -1;

    public interface setOverLay11 {
        void setOverLay11(int res, String path);
    }

    setOverLay11 listner;

    public GradientAdepter(Context context, ArrayList<Integer> drawables, ArrayList<String> paths, setOverLay11 listner) {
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
        listner.setOverLay11(res, path);
    }
}
