/*
 * Holds one public boolean, isPlay, set by the constructor.
 */
package com.jalridex.musicradio.Event;

public class RadioPlayerEvent {
    public boolean isPlay;

    public RadioPlayerEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
