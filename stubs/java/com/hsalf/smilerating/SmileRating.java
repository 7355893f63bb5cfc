// Stand-in for the SmileRating library, which no registry here serves: five faces from 1 to 5;
// getRating() is 0 until the user taps one.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    private int rating;

    /**
     * Each face is a TextView showing its digit, and a tap tints that face and the lower ones
     * yellow, where the library draws animated smileys.
     */
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= 5; i++) {
            final int value = i;
            TextView face = new TextView(context);
            face.setText(String.valueOf(i));
            face.setGravity(Gravity.CENTER);
            face.setTextColor(Color.BLACK);
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = value;
                    for (int c = 0; c < getChildCount(); c++) {
                        getChildAt(c).setBackgroundColor(c < value ? Color.YELLOW : Color.TRANSPARENT);
                    }
                }
            });
            addView(face, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public int getRating() {
        return rating;
    }
}
