/*
 * Connects a LeaveMsgDialog to its inflated layout. bind looks up the mask, the dialog panel and
 * the text field by id and stores them on the target, then hooks the Skip and OK buttons to the
 * target's methods. unbind clears those fields when the fragment's view goes away.
 */
package com.jalridex.musicradio.Dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

// Generated code from Butter Knife. Do not modify!
public class LeaveMsgDialog$$ViewBinder<T extends com.jalridex.musicradio.Dialog.LeaveMsgDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.DialogLayout, "field 'mDialogLayout'");
    target.mDialogLayout = view;
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.Content, "field 'mContent'");
    // Skip and OK are looked up only to attach listeners, so they have no fields and unbind has
    // nothing to clear for them. Their debouncing listeners just forward taps to the target.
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
    target.mContent = null;
  }
}
