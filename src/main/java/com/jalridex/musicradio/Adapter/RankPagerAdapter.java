/*
 * Serves three ranking pages, each a RankPage built from its position 0 to 2; FragmentPagerAdapter
 * calls getItem only when that page's fragment is not already in the FragmentManager.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.jalridex.musicradio.Page.RankPage;

public class RankPagerAdapter extends FragmentPagerAdapter {

    public RankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return RankPage.newInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
