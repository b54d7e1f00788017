/*
 * Butter Knife binder for AboutMusicRadioFragment: bind looks up the Controller and Intro views in
 * the source and stores them in the fragment's fields, and it routes clicks on Controller to the
 * fragment's Controller method. unbind nulls both fields so the fragment keeps no views after its
 * layout is gone.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class AboutMusicRadioFragment$$ViewBinder<T extends AboutMusicRadioFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.Controller, "field 'mController' and method 'Controller'");
    target.mController = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not toggle playback
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Controller();
      }
    });
    view = finder.findRequiredView(source, R.id.Intro, "field 'mIntro'");
    target.mIntro = finder.castView(view, R.id.Intro, "field 'mIntro'");
  }

  @Override public void unbind(T target) {
    target.mController = null;
    target.mIntro = null;
  }
}
