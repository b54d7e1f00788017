/*
 * Looks up SubmitInfoDialog's mask, dialog panel and two text fields by id in the given source and
 * stores them, then attaches debouncing click listeners that call Skip and OK. unbind clears the
 * four stored fields; the listeners stay on their views.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class SubmitInfoDialog$$ViewBinder<T extends SubmitInfoDialog>
        implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Mask and DialogLayout are kept as plain Views because the dialog only sets alpha and scale
    // on them.
    view = finder.findRequiredView(source, R.id.Mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.DialogLayout, "field 'mDialogLayout'");
    target.mDialogLayout = view;
    view = finder.findRequiredView(source, R.id.Name, "field 'mName'");
    target.mName = finder.castView(view, R.id.Name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.Contact, "field 'mContact'");
    target.mContact = finder.castView(view, R.id.Contact, "field 'mContact'");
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

  public void unbind(T target) {
    target.mMask = null;
    target.mDialogLayout = null;
    target.mName = null;
    target.mContact = null;
  }
}
