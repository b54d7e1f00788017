/*
 * Holds a position and a vertical scroll target, both public and set by the constructor.
 */
package com.jalridex.musicradio.Event;

public class NewsSyncScrollEvent {
  public int position;
  public int scrollToY;

  public NewsSyncScrollEvent(int position, int scrollToY) {
    this.position = position;
    this.scrollToY = scrollToY;
  }
}
