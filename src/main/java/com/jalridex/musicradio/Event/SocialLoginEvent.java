/*
 * Holds two public booleans, isWeibo and isOK, set in that order by the constructor.
 */
package com.jalridex.musicradio.Event;

public class SocialLoginEvent {
    public boolean isWeibo;
    public boolean isOK;

    public SocialLoginEvent(boolean isWeibo, boolean isOK) {
        this.isWeibo = isWeibo;
        this.isOK = isOK;
    }
}
