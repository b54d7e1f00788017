/*
 * Binds the two required views of a StarNewsPage and throws if either is missing. R.id.Empty is
 * kept as a plain View in mEmpty, and R.id.StarNewsRecyclerView is cast into
 * mStarNewsRecyclerView. Unbind sets both fields back to null.
 */
package com.jalridex.musicradio.Page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

public class StarNewsPage$$ViewBinder<T extends com.jalridex.musicradio.Page.StarNewsPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.StarNewsRecyclerView, "field 'mStarNewsRecyclerView'");
    target.mStarNewsRecyclerView = finder.castView(view, R.id.StarNewsRecyclerView, "field 'mStarNewsRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mEmpty = null;
    target.mStarNewsRecyclerView = null;
  }
}
