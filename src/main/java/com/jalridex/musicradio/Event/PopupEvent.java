/*
 * Wraps a single Popup object in a public field set by the constructor.
 */
package com.jalridex.musicradio.Event;

import com.jalridex.musicradio.Model.Popup;

public class PopupEvent {
    public Popup popup;

    public PopupEvent(Popup popup) {
        this.popup = popup;
    }
}
