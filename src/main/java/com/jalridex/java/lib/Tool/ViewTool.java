/*
 * Gives the screen coordinates of a view's center: its on-screen corner plus half its size.
 */
package com.jalridex.java.lib.Tool;

import android.view.View;

/**
 * Positions of a view on the screen.
 */
public class ViewTool {

    public static int getLocationCenterX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A width of 101 at x 20 gives 70.
        return location[0] + view.getWidth() / 2;
    }

    public static int getLocationCenterY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getHeight() / 2;
    }
}
