/*
 * A ViewPager whose swipe paging stays off until setEnableSwipe(true); code can still change
 * pages.
 */
package com.jalridex.musicradio.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OlisViewPager
        extends ViewPager {

    private boolean isEnableSwipe = false;

    public OlisViewPager(Context context) {
        super(context);
    }

    public OlisViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, short-circuiting skips the superclass, so touches go unhandled and
        // the pager never moves.
        return isEnableSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnableSwipe && super.onTouchEvent(ev);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.isEnableSwipe = enableSwipe;
    }
}
