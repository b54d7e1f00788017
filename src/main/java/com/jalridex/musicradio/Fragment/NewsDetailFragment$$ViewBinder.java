/*
 * Binds the news detail screen's progress bar, spinning loading view and list to
 * NewsDetailFragment fields. Each id is required, so a layout missing one fails at bind time, and
 * only the list is cast to RecyclerView. unbind nulls all three fields so the fragment releases
 * the view tree.
 */
package com.jalridex.musicradio.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

public class NewsDetailFragment$$ViewBinder<T extends NewsDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ProgressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.LandingTop, "field 'mLandingTop'");
    target.mLandingTop = view;
    view = finder.findRequiredView(source, R.id.NewsDetailRecyclerView, "field 'mNewsDetailRecyclerView'");
    target.mNewsDetailRecyclerView = finder.castView(view, R.id.NewsDetailRecyclerView, "field 'mNewsDetailRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mLandingTop = null;
    target.mNewsDetailRecyclerView = null;
  }
}
