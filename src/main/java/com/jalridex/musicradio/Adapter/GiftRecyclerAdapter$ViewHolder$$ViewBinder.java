/*
 * Connects the four view fields of a gift row holder to the views with matching ids in the given
 * source. unbind later clears the same fields.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class GiftRecyclerAdapter$ViewHolder$$ViewBinder<T extends GiftRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id and cast to its field type; the quoted text names the field in the
   * error raised on a missing id or wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Time, "field 'mTime'");
    target.mTime = (TextView) finder.castView(view, R.id.Time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = (SimpleDraweeView) finder.castView(view, R.id.Image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.Content, "field 'mContent'");
  }

  /**
   * Clears the four fields so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.mTime = null;
    target.mImage = null;
    target.mTitle = null;
    target.mContent = null;
  }
}
