/*
 * Shows three rank lists in a ViewPager, with tabs, a spring-driven indicator and a nav-bar action
 * that depends on the current page. onCreateView binds the views, builds the pager and selects
 * page 0. Each page change moves the spring, marks the matching tab and calls setNav. Tab clicks
 * go through selectRank, which moves the pager and so leads back to that listener. On the first
 * two pages the right nav button opens a VoteFragment with "1" or "2" once API.checkLogin passes;
 * the third page clears that button.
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
import com.jalridex.java.lib.View.OnSingleClickListener;
import com.jalridex.musicradio.API;
import com.jalridex.musicradio.Adapter.RankPagerAdapter;
import com.jalridex.musicradio.MainActivity;
import com.jalridex.musicradio.R;

import java.util.List;

public class RankFragment extends Fragment {

	@Bind(R.id.Indicator)
	View mIndicator;//滑块

	@Bind({R.id.Rank0, R.id.Rank1, R.id.Rank2})
	List<View> mRankList;

	@Bind(R.id.RankViewPager)
	ViewPager mRankViewPager;

	private Spring indicatorSpring;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_rank, container, false);
		ButterKnife.bind(this, view);
		JAVATool.initViewGroupFromXML(view);

		initViewPager();
		// The pager already sits at item 0 here, so this only marks the first tab; the page-change
		// listener, and with it setNav, is not run by this call.
		selectRank(0);

		return view;
	}

	@Override
	public void onDestroyView() {
		if (indicatorSpring != null) {
			// Detaching the listener keeps a running spring from calling back into mIndicator
			// after unbind clears it.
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
						// The indicator moves one of its own widths per page, so a spring value of
						// 2 places it two widths to the right.
						mIndicator.setTranslationX((float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, mIndicator.getWidth()));
					}
				});

		// A limit of 2 keeps all three pages alive, so switching between them does not rebuild any
		// of them.
		mRankViewPager.setOffscreenPageLimit(2);
		mRankViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				if (indicatorSpring != null) {
					indicatorSpring.setEndValue(position);//滑块
					selectRank(position);
					// setNav reads the pager's current item, so it shows the vote action for the
					// page just selected.
					setNav();
				}
			}
		});
		mRankViewPager.setAdapter(new RankPagerAdapter(getChildFragmentManager()));
	}


	@OnClick({R.id.Rank0, R.id.Rank1, R.id.Rank2})
	public void Rank(View view) {                         //切换榜单
		// The tab tag must be "0", "1" or "2"; any other value fails when parsed or when the list
		// is indexed.
		int tag = Integer.valueOf(view.getTag().toString());
		selectRank(tag);
	}

	//选榜
	private void selectRank(int tag) {

		for (View view : mRankList) {
			view.setSelected(false);
		}

		// Exactly one tab ends up selected, because every tab was cleared just before.
		mRankList.get(tag).setSelected(true);
		mRankViewPager.setCurrentItem(tag);
	}


	public void setNav() {//内地榜投票、港台榜投票、无

		// This guard allows setNav to be called at any time; it does nothing when the fragment is
		// detached or after unbind has cleared the pager.
		if (!isAdded() || mRankViewPager == null) {
			return;
		}

		// There is no default branch, so any position other than 0 to 2 would leave the nav bar as
		// it was.
		switch (mRankViewPager.getCurrentItem()) {
			case 0://内地榜投票
				((MainActivity) getActivity()).mNavBar.showRightText("內地榜投票", new OnSingleClickListener() {
					@Override
					public void onSingleClick(View view) {
						// The vote screen opens only when API.checkLogin returns true.
						if (API.checkLogin(getActivity())) {
							((MainActivity) getActivity()).addSlidingFragment(VoteFragment.newInstance("1"));
						}
					}
				});
				break;
			case 1://港台榜投票
				((MainActivity) getActivity()).mNavBar.showRightText("港台榜投票", new OnSingleClickListener() {
					@Override
					public void onSingleClick(View view) {
						if (API.checkLogin(getActivity())) {
							((MainActivity) getActivity()).addSlidingFragment(VoteFragment.newInstance("2"));
						}
					}
				});
				break;

			case 2://无
				((MainActivity) getActivity()).mNavBar.showRightNull();
				break;
		}

	}

}
