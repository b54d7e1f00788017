/*
 * Class with only a no-argument constructor and no fields; an instance carries nothing beyond its
 * type.
 */
package com.jalridex.musicradio.Event;

public class DynamicMenuEvent {

    public DynamicMenuEvent() {
    }
}
