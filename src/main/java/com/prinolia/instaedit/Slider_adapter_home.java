/*
 * Pager adapter that shows three fixed banner images, one page per entry of image_back. Each page
 * is inflated from home_slider_row, and its ImageView gets the drawable for that position as
 * background.
 */
package com.prinolia.instaedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class Slider_adapter_home extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * getCount returns this array's length, so the positions run from 0 to 2, and adding an entry
     * adds a page.
     */
    public int[] image_back = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};

    public Slider_adapter_home(Context context1) {
        this.context = context1;
    }

    @Override
    public int getCount() {
        return image_back.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is its own view, so identity comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.home_slider_row, container, false);
        ImageView lin = view.findViewById(R.id.lin);

        lin.setBackgroundResource(image_back[position]);

        // PagerAdapter does not attach pages itself, so instantiateItem has to add the view before
        // returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try{
            // Removes the page view that instantiateItem added; any exception is ignored.
            container.removeView((RelativeLayout) object);
        }catch (Exception ignored){

        }
    }
}
