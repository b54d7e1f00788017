/*
 * Wires the five views of a program row into ProgramRecyclerAdapter.ViewHolder. bind finds each
 * required id in the source view and casts it to the field's type, throwing with the quoted field
 * description if an id is missing, and unbind sets the same fields back to null.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class ProgramRecyclerAdapter$ViewHolder$$ViewBinder<T extends ProgramRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.StartTime, "field 'mStartTime'");
    target.mStartTime = finder.castView(view, R.id.StartTime, "field 'mStartTime'");
    // Both avatar views are looked up even though a row may show neither; the adapter decides
    // their visibility.
    view = finder.findRequiredView(source, R.id.DJAvatar1, "field 'mDJAvatar1'");
    target.mDJAvatar1 = finder.castView(view, R.id.DJAvatar1, "field 'mDJAvatar1'");
    view = finder.findRequiredView(source, R.id.DJAvatar2, "field 'mDJAvatar2'");
    target.mDJAvatar2 = finder.castView(view, R.id.DJAvatar2, "field 'mDJAvatar2'");
    view = finder.findRequiredView(source, R.id.Info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.Info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.Star, "field 'mStar'");
    target.mStar = finder.castView(view, R.id.Star, "field 'mStar'");
  }

  @Override public void unbind(T target) {
    target.mStartTime = null;
    target.mDJAvatar1 = null;
    target.mDJAvatar2 = null;
    target.mInfo = null;
    target.mStar = null;
  }
}
