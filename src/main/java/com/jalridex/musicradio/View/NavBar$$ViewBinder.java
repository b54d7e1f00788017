/*
 * Connects a NavBar to its inflated views. bind looks up each required view by id in source, casts
 * it into the matching NavBar field, and wires clicks to NacBack and NavChat; unbind clears the
 * six fields. Each quoted string names the field or method in the error raised when its id is
 * missing.
 */
package com.jalridex.musicradio.View;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class NavBar$$ViewBinder<T extends com.jalridex.musicradio.View.NavBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.NavLeftViewFlipper, "field 'mNavLeftViewFlipper'");
    target.mNavLeftViewFlipper = finder.castView(view, R.id.NavLeftViewFlipper, "field 'mNavLeftViewFlipper'");
    view = finder.findRequiredView(source, R.id.NavMidViewFlipper, "field 'mNavMidViewFlipper'");
    target.mNavMidViewFlipper = finder.castView(view, R.id.NavMidViewFlipper, "field 'mNavMidViewFlipper'");
    view = finder.findRequiredView(source, R.id.NavTitle, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.NavTitle, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.NavRightViewFlipper, "field 'mNavRightViewFlipper'");
    target.mNavRightViewFlipper = finder.castView(view, R.id.NavRightViewFlipper, "field 'mNavRightViewFlipper'");
    view = finder.findRequiredView(source, R.id.NavStar, "field 'mNavStar'");
    // mNavStar is declared as a plain View, so no cast is needed.
    target.mNavStar = view;
    view = finder.findRequiredView(source, R.id.NavRightText, "field 'mNavRightText'");
    target.mNavRightText = finder.castView(view, R.id.NavRightText, "field 'mNavRightText'");
    view = finder.findRequiredView(source, R.id.NacBack, "method 'NacBack'");
    // The debouncing listener suppresses rapid repeat clicks before it calls NacBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.NacBack();
      }
    });
    view = finder.findRequiredView(source, R.id.NavChat, "method 'NavChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.NavChat();
      }
    });
  }

  /**
   * Only the fields are cleared; both click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mNavLeftViewFlipper = null;
    target.mNavMidViewFlipper = null;
    target.mNavTitle = null;
    target.mNavRightViewFlipper = null;
    target.mNavStar = null;
    target.mNavRightText = null;
  }
}
