/*
 * Empty class with no fields or behaviour; an instance carries nothing beyond its type.
 */
package com.jalridex.musicradio.Event;

public class AdInitEvent {
}
