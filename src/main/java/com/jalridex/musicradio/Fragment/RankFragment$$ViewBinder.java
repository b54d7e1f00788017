/*
 * Connects the rank screen's views to its fragment: it stores the indicator and the ViewPager,
 * gives each of the three rank tabs a debounced click handler that calls Rank with the tapped
 * view, and collects the tabs into mRankList in the order Rank0 to Rank2. unbind clears those
 * three fields.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Indicator, "field 'mIndicator'");
    target.mIndicator = view;
    view = finder.findRequiredView(source, R.id.RankViewPager, "field 'mRankViewPager'");
    // castView verifies that the view found under RankViewPager is a ViewPager before it is
    // assigned.
    target.mRankViewPager = finder.castView(view, R.id.RankViewPager, "field 'mRankViewPager'");
    view = finder.findRequiredView(source, R.id.Rank0, "method 'Rank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Rank(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Rank1, "method 'Rank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Rank(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Rank2, "method 'Rank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Rank(p0);
      }
    });
    // The list order makes index i the tab Rank i, which selectRank relies on when it uses a tag
    // as an index.
    target.mRankList = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.Rank0, "field 'mRankList'"), 
        finder.<View>findRequiredView(source, R.id.Rank1, "field 'mRankList'"), 
        finder.<View>findRequiredView(source, R.id.Rank2, "field 'mRankList'"));
  }

  /**
   * Click listeners set during bind are left on the views; only the fragment's references are
   * dropped.
   */
  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mRankViewPager = null;
    target.mRankList = null;
  }
}
