/*
 * Connects an inflated ADDialog layout to the dialog: it stores the R.id.Image view as mImage and
 * sends clicks on R.id.Image and R.id.Close to Image() and Close() through debouncing listeners.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class ADDialog$$ViewBinder<T extends ADDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent, so the layout must keep both ids.
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage' and method 'Image'");
    target.mImage = finder.<SimpleDraweeView>castView(view, R.id.Image, "field 'mImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Image();
      }
    });
    view = finder.findRequiredView(source, R.id.Close, "method 'Close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Close();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listeners stay on the views and still reference the
    // target.
    target.mImage = null;
  }
}
