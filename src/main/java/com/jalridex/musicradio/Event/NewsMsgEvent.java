/*
 * Pairs a nidx string with a Msg, both public and set by the constructor.
 */
package com.jalridex.musicradio.Event;

import com.jalridex.musicradio.Model.Msg;

public class NewsMsgEvent {
    public String nidx;
    public Msg msg;

    public NewsMsgEvent(String nidx, Msg msg) {
        this.nidx = nidx;
        this.msg = msg;
    }
}
