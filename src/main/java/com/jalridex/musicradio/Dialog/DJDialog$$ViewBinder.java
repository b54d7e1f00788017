/*
 * Binds an inflated DJDialog layout to the dialog's eleven view fields. Views the dialog needs
 * typed are cast to ImageView, ScrollView, SimpleDraweeView or TextView, and the rest are kept as
 * plain View. Clicks on R.id.Close go to Close() through a debouncing listener, and unbind sets
 * the same eleven fields back to null.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class DJDialog$$ViewBinder<T extends DJDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so binding fails if any of these ids is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.BlurBG, "field 'mBlurBG'");
    target.mBlurBG = finder.<ImageView>castView(view, R.id.BlurBG, "field 'mBlurBG'");
    view = finder.findRequiredView(source, R.id.MaskBG, "field 'mMaskBG'");
    target.mMaskBG = view;
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView'");
    target.mScrollView = finder.<ScrollView>castView(view, R.id.ScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.DJWave, "field 'mDJWave'");
    target.mDJWave = view;
    view = finder.findRequiredView(source, R.id.DJAvatarLayout, "field 'mDJAvatarLayout'");
    target.mDJAvatarLayout = view;
    view = finder.findRequiredView(source, R.id.DJAvatarMask, "field 'mDJAvatarMask'");
    target.mDJAvatarMask = view;
    // The avatar is bound from the generic R.id.Image id, so the DJ layout must use that id for
    // its avatar view.
    view = finder.findRequiredView(source, R.id.Image, "field 'mDJAvatar'");
    target.mDJAvatar = finder.<SimpleDraweeView>castView(view, R.id.Image, "field 'mDJAvatar'");
    view = finder.findRequiredView(source, R.id.Introduction0Text, "field 'mIntroduction0Text'");
    target.mIntroduction0Text = finder.<TextView>castView(view, R.id.Introduction0Text, "field 'mIntroduction0Text'");
    view = finder.findRequiredView(source, R.id.IntroductionLayout, "field 'mIntroductionLayout'");
    target.mIntroductionLayout = view;
    view = finder.findRequiredView(source, R.id.Introduction, "field 'mIntroduction'");
    target.mIntroduction = finder.<TextView>castView(view, R.id.Introduction, "field 'mIntroduction'");
    // mClose is stored as a field besides being a click target because the dialog fades it with
    // the spring.
    view = finder.findRequiredView(source, R.id.Close, "field 'mClose' and method 'Close'");
    target.mClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Close();
      }
    });
  }

  /**
   * The Close click listener is not removed here; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mBlurBG = null;
    target.mMaskBG = null;
    target.mScrollView = null;
    target.mDJWave = null;
    target.mDJAvatarLayout = null;
    target.mDJAvatarMask = null;
    target.mDJAvatar = null;
    target.mIntroduction0Text = null;
    target.mIntroductionLayout = null;
    target.mIntroduction = null;
    target.mClose = null;
  }
}
