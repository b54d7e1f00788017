/*
 * Supplies the two tabs of a starred-items pager: position 0 is the starred programs page, and any
 * other position is the starred news page. Each page is created on its first request and cached in
 * a public field, so later calls and outside code share that same instance.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.jalridex.musicradio.Page.StarNewsPage;
import com.jalridex.musicradio.Page.StarProgramPage;

public class StarPagerAdapter extends FragmentPagerAdapter {
    public StarProgramPage mStarProgramPage;
    public StarNewsPage mStarNewsPage;

    public StarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position==0){
            if (mStarProgramPage==null) mStarProgramPage = new StarProgramPage();
            return mStarProgramPage;
        } else {
            if (mStarNewsPage==null) mStarNewsPage = new StarNewsPage();
            return mStarNewsPage;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
