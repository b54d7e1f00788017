/*
 * Copies the two views StarProgramPage marks with @Bind out of an inflated layout into its fields,
 * and nulls them on unbind so the fragment drops its view references.
 */
package com.jalridex.musicradio.Page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

public class StarProgramPage$$ViewBinder<T extends StarProgramPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so both ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.Empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.StarProgramRecyclerView, "field 'mStarProgramRecyclerView'");
    target.mStarProgramRecyclerView = finder.castView(view, R.id.StarProgramRecyclerView, "field 'mStarProgramRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mEmpty = null;
    target.mStarProgramRecyclerView = null;
  }
}
