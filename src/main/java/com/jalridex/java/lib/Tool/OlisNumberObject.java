package com.jalridex.java.lib.Tool;

import android.content.Context;

/**
 * OlisNumber's width scaling as an object, for a layout drawn on its own design width without
 * touching the static OlisNumber; init must run before any getter.
 */
public class OlisNumberObject {

    private float mWidth;
    private int mScreenWidth;
    private int mScreenHeight;

    public void init(Context context, float width) {
        mWidth = width;
        // Display metrics follow the current rotation, hence the min and max below.
        int width_phone = context.getResources().getDisplayMetrics().widthPixels;
        int height_phone = context.getResources().getDisplayMetrics().heightPixels;
        // Portrait mode: the shorter side is the width, whatever the current rotation.
        mScreenWidth = Math.min(width_phone, height_phone);
        mScreenHeight = Math.max(width_phone, height_phone);
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Scales by width only and truncates, as OlisNumber.getPX does.
     */
    public int getPX(float px) {
        // Example: a 1000-pixel screen with design width 400 gives 2.5, so 25 becomes 62. Before
        // init both fields are 0, so 0/0 is NaN and the cast gives 0.
        return (int) ((float) mScreenWidth / mWidth * px);
    }
}
