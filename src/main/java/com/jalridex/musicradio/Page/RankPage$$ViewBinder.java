package com.jalridex.musicradio.Page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

/**
 * Binds the rank RecyclerView; a missing id fails at bind time.
 */
public class RankPage$$ViewBinder<T extends com.jalridex.musicradio.Page.RankPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only names the field in the failure message.
    view = finder.findRequiredView(source, R.id.RankRecyclerView, "field 'mRankRecyclerView'");
    // castView checks the type, so a layout giving this id to a view that isn't a RecyclerView
    // also fails here.
    target.mRankRecyclerView = finder.castView(view, R.id.RankRecyclerView, "field 'mRankRecyclerView'");
  }

  @Override public void unbind(T target) {
    // Cleared on unbind; the GetRank answer checks the field for null before using it.
    target.mRankRecyclerView = null;
  }
}
