/*
 * Looks up the four views a VoteFragment reads in an inflated layout, stores them on its fields,
 * and later clears them. bind must run before any of those fields is used, and after unbind all
 * four are null again.
 */
package com.jalridex.musicradio.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

public class VoteFragment$$ViewBinder<T extends VoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.ProgressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.LandingTop, "field 'mLandingTop'");
    target.mLandingTop = view;
    view = finder.findRequiredView(source, R.id.VoteRecyclerView, "field 'mVoteRecyclerView'");
    // Only this view needs castView, because the field is declared as a RecyclerView rather than a
    // plain View.
    target.mVoteRecyclerView = finder.castView(view, R.id.VoteRecyclerView, "field 'mVoteRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mEmpty = null;
    target.mProgressBar = null;
    target.mLandingTop = null;
    target.mVoteRecyclerView = null;
  }
}
