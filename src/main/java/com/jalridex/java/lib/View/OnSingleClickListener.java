package com.jalridex.java.lib.View;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming less than MIN_CLICK_DELAY_TIME after the last one
 * it passed on, so a double tap runs onSingleClick once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * 0 until the first click, which always passes.
     */
    private long mLastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        // elapsedRealtime does not jump when the user changes the clock, unlike currentTimeMillis.
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 1000, 1300 and 1500 ms run only the first and third, because an
        // ignored click does not move the last time. The timer belongs to the listener, so a
        // listener shared by two views blocks a quick tap on either.
        if (mLastClickTime == 0 || now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onSingleClick(v);
        }
    }
}
