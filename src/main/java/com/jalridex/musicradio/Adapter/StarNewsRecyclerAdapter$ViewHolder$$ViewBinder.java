/*
 * Fills the view fields of a StarNewsRecyclerAdapter row holder from its inflated layout, and
 * clears them again on unbind. Four views are found by id and cast to their widget types. The star
 * button is kept as a plain View.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class StarNewsRecyclerAdapter$ViewHolder$$ViewBinder<T extends StarNewsRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries the field name as text, so a missing view or a failed cast can be reported
   * under that name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view; 
    view = (View) finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = (SimpleDraweeView) finder.castView(view, R.id.Image, "field 'mImage'");
    view = (View) finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.Title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.Time, "field 'mTime'");
    target.mTime = (TextView) finder.castView(view, R.id.Time, "field 'mTime'");
    view = (View) finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.Content, "field 'mContent'");
    view = (View) finder.findRequiredView(source, R.id.Star, "field 'mStar'");
    target.mStar = view;
  }

  /**
   * Nulls every bound field so the holder no longer holds on to the row's views.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mTitle = null;
    target.mTime = null;
    target.mContent = null;
    target.mStar = null;
  }
}
