/*
 * Connects the program screen's views to its fragment: it looks up the slider indicator and the
 * ViewPager, attaches a debounced click handler to each of the seven day tabs that passes the
 * clicked view to Program, and then gathers the same seven tabs into mProgramList. The list keeps
 * the order Program0 to Program6, and selectProgram indexes it by that position. unbind clears the
 * three fields again.
 */
package com.jalridex.musicradio.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalridex.musicradio.R;

public class ProgramFragment$$ViewBinder<T extends ProgramFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so every id
    // bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.Indicator, "field 'mIndicator'");
    target.mIndicator = view;
    view = finder.findRequiredView(source, R.id.ProgramViewPager, "field 'mProgramViewPager'");
    // castView checks that the found view really is a ViewPager before it is stored in the typed
    // field.
    target.mProgramViewPager = finder.castView(view, R.id.ProgramViewPager, "field 'mProgramViewPager'");
    view = finder.findRequiredView(source, R.id.Program0, "method 'Program'");
    // The debouncing listener forwards the tap to Program with the tapped view, so Program can
    // read that view's tag to learn which day was chosen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Program(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Program1, "method 'Program'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Program(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Program2, "method 'Program'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Program(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Program3, "method 'Program'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Program(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Program4, "method 'Program'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Program(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Program5, "method 'Program'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Program(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Program6, "method 'Program'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(   android.view.View p0) {
        target.Program(p0);
      }
    });
    // Index i in this list is the tab Program i, which is what lets selectProgram(tag) use the tag
    // as a list index.
    target.mProgramList = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.Program0, "field 'mProgramList'"), 
        finder.<View>findRequiredView(source, R.id.Program1, "field 'mProgramList'"), 
        finder.<View>findRequiredView(source, R.id.Program2, "field 'mProgramList'"), 
        finder.<View>findRequiredView(source, R.id.Program3, "field 'mProgramList'"), 
        finder.<View>findRequiredView(source, R.id.Program4, "field 'mProgramList'"), 
        finder.<View>findRequiredView(source, R.id.Program5, "field 'mProgramList'"), 
        finder.<View>findRequiredView(source, R.id.Program6, "field 'mProgramList'"));
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views until the views
   * themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mProgramViewPager = null;
    target.mProgramList = null;
  }
}
