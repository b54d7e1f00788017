/*
 * Holds a position and a float alpha, both public and set by the constructor.
 */
package com.jalridex.musicradio.Event;

public class NewsSyncTabEvent {

  public int position;
  public float alpha;

  public NewsSyncTabEvent(int position, float alpha) {
    this.position = position;
    this.alpha = alpha;
  }
}
