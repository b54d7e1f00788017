/*
 * Builds the seven day pages of a weekly program schedule, starting on the Monday of the current
 * week. Each ProgramPage gets a range from 06:00:00 on its day to 00:00:00 on the next day. All
 * pages are created once in the constructor, and getItem only returns them by position.
 */
package com.jalridex.musicradio.Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.jalridex.musicradio.Page.ProgramPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ProgramPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<ProgramPage> programPageList;

    public ProgramPagerAdapter(FragmentManager fm, int page) {
        super(fm);

        programPageList = new ArrayList<>();
        initList(page);
    }

    /**
     * Only the page whose index equals page receives true as the third argument.
     */
    private void initList(int page) {
        Calendar cal = getMondayDate();
        for (int i = 0; i < getCount(); i++) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String beginDate = sdf.format(cal.getTime());
            cal.add(Calendar.DATE, 1);
            String endDate = sdf.format(cal.getTime());
            programPageList.add(ProgramPage.newInstance(beginDate + " 06:00:00", endDate + " 00:00:00", i == page));
        }
    }

    private Calendar getMondayDate() {
        Calendar cal = Calendar.getInstance();
        // On Sunday the calendar first steps back to Saturday, so setting MONDAY lands on the
        // preceding Monday whether the locale's week starts on Sunday or on Monday.
        if (isSunday(cal)) {
            cal.add(Calendar.DATE, -1);
        }
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal;
    }

    private boolean isSunday(Calendar cal) {
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    @Override
    public Fragment getItem(int position) {
        return programPageList.get(position);
    }

    @Override
    public int getCount() {
        return 7;
    }
}
