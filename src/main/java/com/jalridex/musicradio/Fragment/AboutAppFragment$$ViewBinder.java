/*
 * Fills the fragment's two text fields from the layout passed in as source when ButterKnife.bind
 * runs in onCreateView; unbind, run from onDestroyView, drops both references.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalridex.musicradio.R;

/**
 * Binds the two texts of the about screen; unbind clears them.
 */
public class AboutAppFragment$$ViewBinder<T extends AboutAppFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks the id, so the
    // field is never left null.
    view = finder.findRequiredView(source, R.id.AppName, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.AppName, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.Version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.Version, "field 'mVersion'");
  }

  @Override public void unbind(T target) {
    target.mAppName = null;
    target.mVersion = null;
  }
}
