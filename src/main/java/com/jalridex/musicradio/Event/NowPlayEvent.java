/*
 * Wraps a single NowPlay object in a public field set by the constructor.
 */
package com.jalridex.musicradio.Event;

import com.jalridex.musicradio.Model.NowPlay;

public class NowPlayEvent {
    public NowPlay nowPlay;

    public NowPlayEvent(NowPlay nowPlay) {
        this.nowPlay = nowPlay;
    }
}
