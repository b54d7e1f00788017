/*
 * Binds and releases the news list view of a NewsPage: bind finds the required
 * R.id.NewsRecyclerView in the source, throwing if it is absent, then casts it into
 * mNewsRecyclerView, and unbind sets that field back to null.
 */
package com.jalridex.musicradio.Page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

public class NewsPage$$ViewBinder<T extends com.jalridex.musicradio.Page.NewsPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.NewsRecyclerView, "field 'mNewsRecyclerView'");
    target.mNewsRecyclerView = finder.castView(view, R.id.NewsRecyclerView, "field 'mNewsRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mNewsRecyclerView = null;
  }
}
