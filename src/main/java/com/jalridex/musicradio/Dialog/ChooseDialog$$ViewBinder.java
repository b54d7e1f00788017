/*
 * Wires an inflated ChooseDialog layout to the dialog's six view fields, casting the title and
 * content to TextView and keeping the others as plain View. Clicks on Skip and OK go to Skip() and
 * OK() through debouncing listeners, and unbind nulls all six fields.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class ChooseDialog$$ViewBinder<T extends ChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so each of these ids must exist in the layout or binding fails.
    view = finder.findRequiredView(source, R.id.Mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.DialogLayout, "field 'mDialogLayout'");
    target.mDialogLayout = view;
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.Title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.<TextView>castView(view, R.id.Content, "field 'mContent'");
    // mSkip and mOK are stored as fields as well as click targets because the dialog hides or
    // resizes them when it has no listener.
    view = finder.findRequiredView(source, R.id.Skip, "field 'mSkip' and method 'Skip'");
    target.mSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Skip();
      }
    });
    view = finder.findRequiredView(source, R.id.OK, "field 'mOK' and method 'OK'");
    target.mOK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OK();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMask = null;
    target.mDialogLayout = null;
    target.mTitle = null;
    target.mContent = null;
    target.mSkip = null;
    target.mOK = null;
  }
}
