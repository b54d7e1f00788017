/*
 * Wires the news screen's tab row, indicator, pager and five tab views to NewsFragment. Each tab
 * view gets a debounced click listener that calls News with the clicked view. The same five views
 * are then collected into mNewsList in order News0 to News4, so a list index equals the tab's
 * position, which selectNews relies on. unbind nulls the fields but leaves the click listeners on
 * the views.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;
import com.jalridex.musicradio.View.OlisViewPager;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TabLayout, "field 'mTabLayout'");
    target.mTabLayout = view;
    view = finder.findRequiredView(source, R.id.Indicator, "field 'mIndicator'");
    target.mIndicator = view;
    view = finder.findRequiredView(source, R.id.NewsViewPager, "field 'mNewsViewPager'");
    target.mNewsViewPager = finder.castView(view, R.id.NewsViewPager, "field 'mNewsViewPager'");
    view = finder.findRequiredView(source, R.id.News0, "method 'News'");
    // ButterKnife's DebouncingOnClickListener suppresses clicks arriving right after one was
    // handled, so a quick double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.News(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.News1, "method 'News'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.News(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.News2, "method 'News'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.News(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.News3, "method 'News'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.News(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.News4, "method 'News'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.News(p0);
      }
    });
    // Each tab is looked up a second time for the list; these lookups are required too, so a
    // layout missing any of the five ids fails at bind time.
    target.mNewsList = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.News0, "field 'mNewsList'"),
      finder.findRequiredView(source, R.id.News1, "field 'mNewsList'"),
      finder.findRequiredView(source, R.id.News2, "field 'mNewsList'"),
      finder.findRequiredView(source, R.id.News3, "field 'mNewsList'"),
      finder.findRequiredView(source, R.id.News4, "field 'mNewsList'")
    );
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mIndicator = null;
    target.mNewsViewPager = null;
    target.mNewsList = null;
  }
}
