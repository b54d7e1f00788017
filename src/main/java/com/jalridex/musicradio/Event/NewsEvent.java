/*
 * Holds a list of news lists; the constructor fills it with five empty inner lists, so indexes 0
 * to 4 can be read without a size check.
 */
package com.jalridex.musicradio.Event;

import com.jalridex.musicradio.ORM.NewsStar;

import java.util.ArrayList;

public class NewsEvent {
    public ArrayList<ArrayList<NewsStar>> newsList = new ArrayList<>();

    public NewsEvent() {
        for (int i = 0; i < 5; i++)
            newsList.add(new ArrayList<NewsStar>());

    }
}
