/*
 * Hosts the news pages in a swipeable pager under a row of five tabs, with a spring-driven
 * indicator under the selected tab. A tab click and a page swipe both end in selectNews, which
 * marks one tab selected and moves the pager, while the page-change listener drives the spring
 * that slides the indicator. A sticky tab-sync event fades the tab row against the home screen's
 * radio layout, and MenuRadio and MenuNews forward to the page shown.
 */
package com.jalridex.musicradio.Fragment;

import android.app.Fragment;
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
import com.jalridex.musicradio.Adapter.NewsPagerAdapter;
import com.jalridex.musicradio.Event.NewsSyncTabEvent;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.R;
import com.jalridex.musicradio.View.OlisViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends Fragment {

    @Bind(R.id.TabLayout)
    View mTabLayout;
    @Bind(R.id.Indicator)
    View mIndicator;
    @Bind(R.id.NewsViewPager)
    OlisViewPager mNewsViewPager;
    @Bind({R.id.News0, R.id.News1, R.id.News2, R.id.News3, R.id.News4})
    List<View> mNewsList;

    private Spring indicatorSpring;
    private NewsPagerAdapter adapter;
    private EventBus mEventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        JAVATool.initViewGroupFromXML(view);

        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        initViewPager();
        selectNews(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        if (indicatorSpring != null) {
            indicatorSpring.removeAllListeners();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    private void initViewPager() {
        // Origami tension 40 and friction 6 give a springy slide; the spring's value is a page
        // position mapped to pixels as position times indicator width, so value 2 with a 120 px
        // indicator places it at 240 px.
        indicatorSpring = SpringSystem.create().createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        double val = spring.getCurrentValue();
                        float indicatorOffset = (float) SpringUtil.mapValueFromRangeToRange(val, 0, 1, 0, mIndicator.getWidth());
                        mIndicator.setTranslationX(indicatorOffset);
                    }
                });

        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // on swipe.
        mNewsViewPager.setOffscreenPageLimit(4);
        mNewsViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (indicatorSpring != null) {
                    // Calling selectNews from here does not loop, because ViewPager returns early
                    // from setCurrentItem for the item it already shows.
                    indicatorSpring.setEndValue(position);
                    selectNews(position);
                }
            }
        });

        adapter = new NewsPagerAdapter(getFragmentManager());
        mNewsViewPager.setAdapter(adapter);
    }


    @Subscribe(sticky = true)
    public void onEventMainThread(NewsSyncTabEvent event) {
        // Only the event for the page shown applies: alpha 0.3 sets the tab row to 0.3 and the
        // home radio layout to 0.7 and turns swiping off, which stays off until alpha reaches 0.9.
        if (mNewsViewPager.getCurrentItem() == event.position) {
            mNewsViewPager.setEnableSwipe(event.alpha >= 0.9f);

            mTabLayout.setAlpha(event.alpha);

            //顶部
            ((MainActivity) getActivity()).mHomeFragment.mRadioLayout.setAlpha(1 - event.alpha);
        }
    }

    public void MenuRadio() {
        if (mNewsViewPager != null && adapter != null) {
            // Forwards to the page fragment at the current pager index in the adapter's
            // NewsPageList; the null checks skip the call when no view is bound.
            adapter.NewsPageList.get(mNewsViewPager.getCurrentItem()).MenuRadio();
        }
    }

    public void MenuNews() {
        if (mNewsViewPager != null && adapter != null) {
            adapter.NewsPageList.get(mNewsViewPager.getCurrentItem()).MenuNews();
        }
    }

    @OnClick({R.id.News0, R.id.News1, R.id.News2, R.id.News3, R.id.News4})
    public void News(View view) {
        // The tab's tag must hold its position as decimal text, matching its place in mNewsList.
        int position = Integer.valueOf(view.getTag().toString());
        selectNews(position);
    }

    private void selectNews(int position) {
        for (View view : mNewsList) {
            view.setSelected(false);
        }
        mNewsList.get(position).setSelected(true);
        mNewsViewPager.setCurrentItem(position);
    }
}
