/*
 * A ScrollView that ignores user touches. It never intercepts events from its children and refuses
 * ACTION_DOWN, so scrolling is left to code.
 */
package com.jalridex.musicradio.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DisableScrollView
        extends ScrollView {

    public DisableScrollView(Context context) {
        super(context);
    }

    public DisableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DisableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        switch (me.getAction()) {
            // Because the down event is not consumed, the rest of that gesture is not delivered
            // here, so dragging cannot scroll the view.
            case MotionEvent.ACTION_DOWN:
                return false;
            default:
                return super.onTouchEvent(me);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children always receive the touches.
        return false;
    }

}
