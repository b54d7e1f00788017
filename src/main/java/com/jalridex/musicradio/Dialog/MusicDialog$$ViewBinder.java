/*
 * Connects a MusicDialog to its layout. bind fetches each required view by id, stores plain Views
 * directly and casts the rest to their field types. It also attaches debounced click listeners
 * that forward Controller and Close taps to the target. unbind nulls every field, and
 * MusicDialog's player callbacks rely on this when they check mAllPlayText, mController and
 * mProgress before touching them.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

// Generated code from Butter Knife. Do not modify!
public class MusicDialog$$ViewBinder<T extends com.jalridex.musicradio.Dialog.MusicDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.BlurBG, "field 'mBlurBG'");
    // castView converts the found view to the field's type, and its message names the field if the
    // layout holds another widget type under that id.
    target.mBlurBG = finder.castView(view, R.id.BlurBG, "field 'mBlurBG'");
    view = finder.findRequiredView(source, R.id.MaskBG, "field 'mMaskBG'");
    target.mMaskBG = view;
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.Image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.Info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.Info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.ProgressLayout, "field 'mProgressLayout'");
    target.mProgressLayout = view;
    view = finder.findRequiredView(source, R.id.NowPlayText, "field 'mNowPlayText'");
    target.mNowPlayText = finder.castView(view, R.id.NowPlayText, "field 'mNowPlayText'");
    view = finder.findRequiredView(source, R.id.Progress, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.AllPlayText, "field 'mAllPlayText'");
    target.mAllPlayText = finder.castView(view, R.id.AllPlayText, "field 'mAllPlayText'");
    // One lookup serves both the field and the click handler, and the description names both uses,
    // so a missing id reports them together.
    view = finder.findRequiredView(source, R.id.Controller, "field 'mController' and method 'Controller'");
    target.mController = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Controller();
      }
    });
    view = finder.findRequiredView(source, R.id.Close, "field 'mClose' and method 'Close'");
    target.mClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Close();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on their views. A callback that
   * arrives after this point sees null fields rather than stale views.
   */
  @Override public void unbind(T target) {
    target.mBlurBG = null;
    target.mMaskBG = null;
    target.mImage = null;
    target.mInfo = null;
    target.mProgressLayout = null;
    target.mNowPlayText = null;
    target.mProgress = null;
    target.mAllPlayText = null;
    target.mController = null;
    target.mClose = null;
  }
}
