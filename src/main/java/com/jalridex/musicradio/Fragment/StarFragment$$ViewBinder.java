/*
 * Connects the star screen's views to its fragment: each of the two tab views is stored in its
 * field and also given a debounced click handler that calls the matching no-argument method,
 * StarProgram or StarNews. Then the indicator and the ViewPager are stored. unbind clears all four
 * fields.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class StarFragment$$ViewBinder<T extends StarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.StarProgram, "field 'mStarProgram' and method 'StarProgram'");
    target.mStarProgram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.StarProgram();
      }
    });
    view = finder.findRequiredView(source, R.id.StarNews, "field 'mStarNews' and method 'StarNews'");
    target.mStarNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.StarNews();
      }
    });
    view = finder.findRequiredView(source, R.id.Indicator, "field 'mIndicator'");
    target.mIndicator = view;
    view = finder.findRequiredView(source, R.id.StarViewPager, "field 'mStarViewPager'");
    // castView checks that the view found under StarViewPager is a ViewPager before it is
    // assigned.
    target.mStarViewPager = finder.castView(view, R.id.StarViewPager, "field 'mStarViewPager'");
  }

  @Override public void unbind(T target) {
    target.mStarProgram = null;
    target.mStarNews = null;
    target.mIndicator = null;
    target.mStarViewPager = null;
  }
}
