/*
 * Converts lengths from a fixed design canvas into real screen pixels through static state shared
 * by the whole app. Either init variant reads the display metrics once and caches the screen size,
 * density and a uniform scale factor; the getters then only read those cached values.
 */
package com.jalridex.java.lib.Tool;

import android.content.Context;

/**
 * Scales sizes from a design canvas (default 1242 x 2208) to the real screen; init or
 * initLandscape must run first: before it, getRPX and dp2px throw (mRatio and mDensity are null)
 * and the other getters give 0.
 */
public class OlisNumber
{
	public static float mWidth = 1242;
	public static float mHeight = 2208;
	private static Context mContext;
	private static int mScreenWidth;
	private static int mScreenHeight;
	private static Float mDensity;
	private static Float mRatio;
	
	public static void initLandscape(Context context, float width, float height)
	{
	    mWidth = width;
        mHeight = height;
	    mContext = context;
	    int width_phone = mContext.getResources().getDisplayMetrics().widthPixels;
	    int height_phone = mContext.getResources().getDisplayMetrics().heightPixels;
	    // Landscape puts the longer screen side in mScreenWidth; init does the opposite. This
	    // keeps the ratios correct whichever way the device is held when init runs.
	    mScreenWidth = Math.max(width_phone, height_phone);
	    mScreenHeight = Math.min(width_phone, height_phone);
	    mDensity = mContext.getResources().getDisplayMetrics().density;
	    // Takes the smaller ratio so a design scaled by it fits both sides. For example, a 1080 x
	    // 2340 screen on the default canvas gives 1080/1242 ≈ 0.87 and 2340/2208 ≈ 1.06, so mRatio
	    // is 0.87.
	    mRatio = getWidthRatio() > getHeightRatio() ? getHeightRatio() : getWidthRatio();
	}
	
	public static void init(Context context, float width, float height)
	{
		mWidth = width;
		mHeight = height;
		init(context);
	}
	
	public static void init(Context context)
	{
		mContext = context;
	    int width_phone = mContext.getResources().getDisplayMetrics().widthPixels;
	    int height_phone = mContext.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = Math.min(width_phone, height_phone);
        mScreenHeight = Math.max(width_phone, height_phone);

	    mDensity = mContext.getResources().getDisplayMetrics().density;
	    mRatio = getWidthRatio() > getHeightRatio() ? getHeightRatio() : getWidthRatio();
	}
	
	private static float getWidthRatio()
	{
        return (float) getScreenWidth() / mWidth;
	}
	private static float getHeightRatio()
	{
		return (float) getScreenHeight() / mHeight;
	}
	
	
	
	public static int getScreenWidth()
	{
        return mScreenWidth;
    }

    public static int getScreenHeight()
	{
        return mScreenHeight;
    }


    private static float getRatio()
	{
		return mRatio;
	}

	
	public static int getPX(float px)
	{
		// Uses only the width ratio, unlike getRPX, and truncates. With the example above, 100
		// gives 86.96, which becomes 86.
		return (int)(getWidthRatio() * px);
	}

    public static int getRPX(float px)
    {
        return (int)(getRatio() * px);
    }

    public static int dp2px(float dpValue)
    {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, density 2.75 and 10dp give 27.5 + 0.5, which becomes 28.
        return (int) (mDensity * dpValue + 0.5f);
    }
}
