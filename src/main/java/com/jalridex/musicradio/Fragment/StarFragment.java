/*
 * Shows a two-page star screen, with programs on page 0 and news on page 1, under two tabs and a
 * spring-driven sliding indicator. onCreateView binds the views, builds the pager with
 * StarPagerAdapter and marks the programs tab as selected. Tab clicks only change the pager's
 * item. A single page-change listener then moves the spring and sets each tab's selected state, so
 * the tabs follow swipes and clicks in the same way.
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
import com.jalridex.musicradio.Adapter.StarPagerAdapter;
import com.jalridex.musicradio.R;

/**
 * <b>描述</b>: 明星页Fragment
 */
public class StarFragment extends Fragment {

	@Bind(R.id.StarProgram)
	View mStarProgram;//明星节目
	@Bind(R.id.StarNews)
	View mStarNews;//明星新闻
	@Bind(R.id.Indicator)
	View mIndicator;//滑块

	@Bind(R.id.StarViewPager)
	ViewPager mStarViewPager;

	private Spring indicatorSpring;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_star, container, false);
		ButterKnife.bind(this, view);
		JAVATool.initViewGroupFromXML(view);

		initViewPager();

		// The pager starts on item 0, which fires no page selection, so the first tab's selected
		// state has to be set by hand.
		mStarProgram.setSelected(true);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Without this, a spring still settling could call back into onSpringUpdate and touch
		// mIndicator after unbind has nulled it.
		if (indicatorSpring != null) {
			indicatorSpring.removeAllListeners();
		}
		super.onDestroyView();
		ButterKnife.unbind(this);
	}


	private void initViewPager() {
		indicatorSpring = SpringSystem.create().createSpring()
				.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6))
				.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						double value = spring.getCurrentValue();
						// A spring value of 1 moves the indicator by exactly its own width, which
						// places it under the second tab.
						mIndicator.setTranslationX((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, mIndicator.getWidth()));
					}
				});

		mStarViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				if (indicatorSpring != null) {
					indicatorSpring.setEndValue(position);//触发indicatorSpring的onSpringUpdate
				}
				// Each tab's state is computed directly from position, so no separate clearing
				// pass is needed.
				mStarProgram.setSelected(position == 0);
				mStarNews.setSelected(position == 1);
			}
		});
		// No offscreen limit is set; the default of one neighbour already keeps both pages alive.
		mStarViewPager.setAdapter(new StarPagerAdapter(getChildFragmentManager()));
	}


	@OnClick(R.id.StarProgram)
	public void StarProgram() {                                    //切换明星节目、明星新闻
		// Changing the item causes the page-change listener to update the indicator and the tab
		// states; tapping the tab that is already current changes nothing.
		mStarViewPager.setCurrentItem(0);
	}

	@OnClick(R.id.StarNews)
	public void StarNews() {
		mStarViewPager.setCurrentItem(1);
	}

}
