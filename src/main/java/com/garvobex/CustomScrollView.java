package com.garvobex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that leaves sideways drags to what it holds (the image pager), and scrolls on vertical ones. */
public class CustomScrollView extends ScrollView {

    private float startX;
    private float startY;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - startX) > Math.abs(event.getY() - startY)) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
