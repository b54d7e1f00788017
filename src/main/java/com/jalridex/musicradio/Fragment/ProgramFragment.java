/*
 * Shows a weekly program schedule: seven day tabs sit above a ViewPager whose pages come from
 * ProgramPagerAdapter, and a Rebound spring slides an indicator under the active tab. onCreateView
 * binds the views and calls initViewPager, which creates the spring, registers two page-change
 * listeners, sets the adapter and then selects today's page. Tab clicks and swipes both end in
 * selectProgram, which marks one tab and moves the pager. The listeners then move the spring and
 * call initData on the new page. onDestroyView detaches the spring listener and removes the page
 * fragments before unbinding.
 */
package com.jalridex.musicradio.Fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.OlisNumber;
import com.jalridex.musicradio.Adapter.ProgramPagerAdapter;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.Page.ProgramPage;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.Umeng;

import java.util.Calendar;
import java.util.List;

/**
 * <b>描述</b>: 节目表分页Fragment
 */
public class ProgramFragment extends OlisFragment {

    @Bind(R.id.Indicator)
    View mIndicator;//滑块

    @Bind({R.id.Program0, R.id.Program1, R.id.Program2, R.id.Program3, R.id.Program4, R.id.Program5, R.id.Program6})
    List<View> mProgramList;//星期一～星期日列表

    @Bind(R.id.ProgramViewPager)
    ViewPager mProgramViewPager;

    /**
     * The spring's value tracks the selected page index, and its update callback turns that value
     * into the indicator's offset.
     */
    private Spring indicatorSpring;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        // This must follow ButterKnife.bind, because initViewPager uses mIndicator,
        // mProgramViewPager and mProgramList.
        initViewPager();

        return view;
    }

    @Override
    public void onDestroyView() {

        // Without this, a spring still settling could call back into onSpringUpdate and touch
        // mIndicator after unbind has set it to null.
        if (indicatorSpring != null) {
            indicatorSpring.removeAllListeners();
        }

        //先移除Fragment
        if (mProgramViewPager != null && mProgramViewPager.getAdapter() != null) {
            List<ProgramPage> programPageList = ((ProgramPagerAdapter) mProgramViewPager.getAdapter()).programPageList;
            for (ProgramPage fragment : programPageList) {
                // commitAllowingStateLoss lets each removal go through even if the activity's
                // state has already been saved.
                getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }

        super.onDestroyView();
        // Unbinding comes last because the loop above still reads mProgramViewPager.
        ButterKnife.unbind(this);
    }


    private void initViewPager() {

        // Tension 40 and friction 6 give a lightly damped spring, so the indicator slightly
        // overshoots before it settles on the new tab.
        indicatorSpring = SpringSystem.create().createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        double value = spring.getCurrentValue();
                        // Spring value 1 maps to getPX(75*5/7), so each page step moves the slider
                        // one seventh of a 75*5 strip; page 6 lands near getPX(321).
                        mIndicator.setTranslationX((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, OlisNumber.getPX(75 * 5f / 7f)));
                    }
                });

        mProgramViewPager.setOffscreenPageLimit(6);//缓存全部七页
        mProgramViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (indicatorSpring != null) {
                    // Setting the end value starts an animation from the current value; moving
                    // from page 2 to page 5 animates the spring from 2 to 5.
                    indicatorSpring.setEndValue(position);//滑块
                    // selectProgram calls setCurrentItem with the page that is already current,
                    // which does not fire another selection, so this does not loop.
                    selectProgram(position);
                }
            }
        });

        // A value from 0 (Monday) to 6 (Sunday), used both by the adapter and for the first
        // selection.
        int dayOfWeek = getDayOfWeek();

        final ProgramPagerAdapter adapter = new ProgramPagerAdapter(getChildFragmentManager(), dayOfWeek);
        mProgramViewPager.setAdapter(adapter);

        // This listener is added after the one above, so on each selection the indicator and tabs
        // update first and the page refreshes second.
        mProgramViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if(adapter != null){
                    // position comes from the pager, so it must stay within programPageList's size; a
                    // shorter list would throw here.
                    adapter.programPageList.get(position).initData();//触发刷新
                }
            }
        });

        // The adapter is set first so the pager has pages to move to; on a Monday the item stays
        // at 0, so neither page-change listener runs from this call.
        selectProgram(dayOfWeek);

    }

    //当前天在ViewPager中的位置，周一=0，周日=6
    private int getDayOfWeek() {

        // Calendar numbers Sunday as 1 through Saturday as 7. So Monday (2) gives 0, Saturday (7)
        // gives 5, and Sunday (1) gives -1.
        int dayOfWeek = adjustDayOfWeekPositionInViewPager(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

        // Sunday is the only day that comes out negative, and it is moved to the last page.
        if (dayOfWeek < 0) {
            dayOfWeek = 6;
        }

        return dayOfWeek;
    }

    //DAY_OF_WEEK减2，使周一=0，周日=-1
    private int adjustDayOfWeekPositionInViewPager(int dayOfWeek) {
        return dayOfWeek - 2;
    }


    @OnClick({R.id.Program0, R.id.Program1, R.id.Program2, R.id.Program3, R.id.Program4, R.id.Program5, R.id.Program6})
    public void Program(View view) {//切换星期一～星期日
        // The tab's tag must hold a number string from 0 to 6; a tag of "3" selects the fourth
        // day. A missing or non-numeric tag throws here.
        int tag = Integer.valueOf(view.getTag().toString());
        selectProgram(tag);
    }

    //选节目
    private void selectProgram(int tag) {

        // All tabs are cleared before one is set, so exactly one tab shows as selected afterwards.
        for (View view : mProgramList) {
            view.setSelected(false);
        }

        // tag must lie in 0..6, matching both the seven tabs and the pager's page positions.
        mProgramList.get(tag).setSelected(true);
        mProgramViewPager.setCurrentItem(tag);
    }


    @Override
    public void setNav() {

        // Reports the screen to Umeng, then shows a back button and the title on the activity's
        // nav bar and leaves the right side empty.
        Umeng.sendScreenView("节目表");

        ((MainActivity) getActivity()).mNavBar.showLeftBack().showTitle("节目表").showRightNull();

    }

}
