/*
 * Moves itself by changing its translation on one-finger drags and resizes through
 * ScaleGestureDetector on pinches, with every touch event passed to both.
 */
package com.prinolia.instaedit.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that the user drags with one finger and pinch-zooms with two.
 */
public class TouchImageView extends AppCompatImageView {

    ScaleGestureDetector scaleDetector;
    float lastX, lastY;
    boolean dragging;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales from the current X scale only and sets both axes, which keeps them equal.
                // The product is clamped to 0.2..8, so 1.0 × 10 gives 8 and 0.25 × 0.5 gives 0.2.
                float scale = Math.max(0.2f, Math.min(getScaleX() * detector.getScaleFactor(), 8f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, and
                // view-relative ones would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // After a pointer change the first move only records the position, so the drag
                    // resumes without a jump.
                    if (dragging) {
                        setTranslationX(getTranslationX() + event.getRawX() - lastX);
                        setTranslationY(getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left may not be the one that moved: start the drag again from it
                dragging = false;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
