/*
 * Connects a PopupDialog to its layout. bind finds the mask, panel, image, title and content views
 * by id, casting the image and text views to their field types. It routes Skip and OK taps through
 * debounced listeners to the target. unbind clears exactly the five fields that bind set.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

// Generated code from Butter Knife. Do not modify!
public class PopupDialog$$ViewBinder<T extends com.jalridex.musicradio.Dialog.PopupDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.DialogLayout, "field 'mDialogLayout'");
    target.mDialogLayout = view;
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.Image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.Content, "field 'mContent'");
    // Skip and OK are looked up only to attach listeners, so they have no fields and no entry in
    // unbind. A missing id still fails here, with "method 'Skip'" or "method 'OK'" naming what
    // needed it.
    view = finder.findRequiredView(source, R.id.Skip, "method 'Skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Skip();
      }
    });
    view = finder.findRequiredView(source, R.id.OK, "method 'OK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OK();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMask = null;
    target.mDialogLayout = null;
    target.mImage = null;
    target.mTitle = null;
    target.mContent = null;
  }
}
