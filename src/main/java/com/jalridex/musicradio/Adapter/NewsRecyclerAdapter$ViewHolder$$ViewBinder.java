/*
 * Connects the fields of NewsRecyclerAdapter.ViewHolder to the views of an inflated news item:
 * bind looks up each id in the source view and casts it to the field's type, and unbind clears the
 * same four fields.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class NewsRecyclerAdapter$ViewHolder$$ViewBinder<T extends NewsRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id, so
    // every id used here must exist in the item layout.
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.Image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.Time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.Time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.Content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mTitle = null;
    target.mTime = null;
    target.mContent = null;
  }
}
