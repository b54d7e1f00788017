/*
 * Holds a single public page number, set once by the constructor.
 */
package com.jalridex.musicradio.Event;

public class MenuEvent {
    public int page;

    public MenuEvent(int page) {
        this.page = page;
    }
}
