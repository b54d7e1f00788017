/*
 * Carries a NewsStar together with a flag; note that the constructor takes the news first and the
 * flag second.
 */
package com.jalridex.musicradio.Event;

import com.jalridex.musicradio.ORM.NewsStar;

public class NewsStarEvent {
    public boolean isStar;
    public NewsStar news;

    public NewsStarEvent(NewsStar news, boolean isStar) {
        this.news = news;
        this.isStar = isStar;
    }
}
