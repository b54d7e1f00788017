/*
 * Fills the eight view fields of a StarProgramRecyclerAdapter row holder from its layout, and
 * clears them on unbind. Three image views and three text views are looked up by id and cast. The
 * star button and the divider line are kept as plain Views. The single-DJ avatar field is bound to
 * the Image id, while the paired avatars use their own DJAvatar ids.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class StarProgramRecyclerAdapter$ViewHolder$$ViewBinder<T extends StarProgramRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view; 
    // Each lookup passes the field name as text, so a failed lookup or cast can name the field it
    // was meant for.
    view = (View) finder.findRequiredView(source, R.id.Image, "field 'mDJAvatar'");
    target.mDJAvatar = (SimpleDraweeView) finder.castView(view, R.id.Image, "field 'mDJAvatar'");
    view = (View) finder.findRequiredView(source, R.id.DJAvatar1, "field 'mDJAvatar1'");
    target.mDJAvatar1 = (SimpleDraweeView) finder.castView(view, R.id.DJAvatar1, "field 'mDJAvatar1'");
    view = (View) finder.findRequiredView(source, R.id.DJAvatar2, "field 'mDJAvatar2'");
    target.mDJAvatar2 = (SimpleDraweeView) finder.castView(view, R.id.DJAvatar2, "field 'mDJAvatar2'");
    view = (View) finder.findRequiredView(source, R.id.Name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.Name, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.ProgramName, "field 'mProgramName'");
    target.mProgramName = (TextView) finder.castView(view, R.id.ProgramName, "field 'mProgramName'");
    view = (View) finder.findRequiredView(source, R.id.ProgramTime, "field 'mProgramTime'");
    target.mProgramTime = (TextView) finder.castView(view, R.id.ProgramTime, "field 'mProgramTime'");
    view = (View) finder.findRequiredView(source, R.id.Star, "field 'mStar'");
    target.mStar = view;
    view = (View) finder.findRequiredView(source, R.id.Line, "field 'mLine'");
    target.mLine = view;
  }

  /**
   * Clears all eight references, in the same order that bind set them.
   */
  @Override public void unbind(T target) {
    target.mDJAvatar = null;
    target.mDJAvatar1 = null;
    target.mDJAvatar2 = null;
    target.mName = null;
    target.mProgramName = null;
    target.mProgramTime = null;
    target.mStar = null;
    target.mLine = null;
  }
}
