/*
 * Class with an empty constructor and no fields; an instance carries nothing beyond its type.
 */
package com.jalridex.musicradio.Event;

public class GiftTakeCouponEvent {

    public GiftTakeCouponEvent() {

    }
}
