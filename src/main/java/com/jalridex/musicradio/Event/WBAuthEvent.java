/*
 * Wraps an Android Bundle of values in a public field set by the constructor.
 */
package com.jalridex.musicradio.Event;

import android.os.Bundle;

public class WBAuthEvent {
    public Bundle values;

    public WBAuthEvent(Bundle values) {
        this.values = values;
    }
}
