/*
 * Finds the required R.id.ProgramRecyclerView in the source, throwing if it is absent, and casts
 * it into ProgramPage.mProgramRecyclerView. Unbind sets that field back to null.
 */
package com.jalridex.musicradio.Page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

public class ProgramPage$$ViewBinder<T extends com.jalridex.musicradio.Page.ProgramPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ProgramRecyclerView, "field 'mProgramRecyclerView'");
    target.mProgramRecyclerView = finder.castView(view, R.id.ProgramRecyclerView, "field 'mProgramRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mProgramRecyclerView = null;
  }
}
