package com.jalridex.java.lib.RecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of every RecyclerView in the app.
 */
public class OlisLayoutManager extends LinearLayoutManager {

    /**
     * Vertical and not reversed, as LinearLayoutManager's one-argument constructor sets it.
     */
    public OlisLayoutManager(Context context) {
        super(context);
    }
}
