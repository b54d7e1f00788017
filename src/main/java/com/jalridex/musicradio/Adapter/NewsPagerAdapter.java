/*
 * Builds five NewsPage fragments up front, with indices 0 to 4 passed to NewsPage.newInstance, and
 * serves them by position from one public list.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.jalridex.musicradio.Page.NewsPage;

import java.util.ArrayList;

public class NewsPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<NewsPage> NewsPageList = new ArrayList<>();

    public NewsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        for (int i = 0; i < 5; i++) {
            NewsPageList.add(NewsPage.newInstance(i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance each time for a given position, without creating a
        // new one.
        return NewsPageList.get(position);
    }
    @Override
    public int getCount() {
        return NewsPageList.size();
    }

}
