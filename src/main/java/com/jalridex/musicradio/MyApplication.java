/*
 * Extends SugarApp and installs MultiDex right after the base context is attached.
 */
package com.jalridex.musicradio;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.orm.SugarApp;

public class MyApplication extends SugarApp {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
